/*
 * Holds eight string values for one card row, all filled at once by the constructor and changeable
 * later through setters. Getters return each field as stored, null included, and no method checks
 * or converts the values.
 */
package com.zenvenex.zhongben.ui.moudle;

public class TestCard {
    private String icon;
    private String bankname;
    private String banknumber;
    private String username;
    private String zhangdan;
    private String huankuan;
    private String jine;
    private String color;


    /**
     * There is no no-argument constructor, so every instance needs all eight values up front. All
     * parameters are Strings, so the compiler cannot catch swapped arguments; values are assigned
     * by position, so the seventh argument always ends up in jine and the eighth in color.
     */
    public TestCard(String icon, String bankname, String banknumber, String username,  String zhangdan, String huankuan, String jine,String color) {
        this.icon = icon;
        this.bankname = bankname;
        this.banknumber = banknumber;
        this.username = username;
        this.zhangdan = zhangdan;
        this.huankuan = huankuan;
        this.jine = jine;
        this.color=color;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBanknumber() {
        return banknumber;
    }

    public void setBanknumber(String banknumber) {
        this.banknumber = banknumber;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getZhangdan() {
        return zhangdan;
    }

    public void setZhangdan(String zhangdan) {
        this.zhangdan = zhangdan;
    }

    public String getHuankuan() {
        return huankuan;
    }

    public void setHuankuan(String huankuan) {
        this.huankuan = huankuan;
    }

    public String getJine() {
        return jine;
    }

    public void setJine(String jine) {
        this.jine = jine;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
