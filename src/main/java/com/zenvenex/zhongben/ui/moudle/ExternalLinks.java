/*
 * Holds one external link entry: a key, an image URL, two title lines, a hint text for clicks and
 * the link address. Each getter returns an empty string in place of null, so views can bind the
 * values directly. Setters store values unchanged.
 */
package com.zenvenex.zhongben.ui.moudle;

public class ExternalLinks {

    private String skey;
    private String imgUrl;
    private String title_one;
    private String title_two;
    /**
     * The hint and the target address are separate fields, so either can be present without the
     * other, and each reads as "" when unset.
     */
    private String click_hint_content;
    private String click_link_address;

    public String getSkey() {
        return skey == null ? "" : skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle_one() {
        return title_one == null ? "" : title_one;
    }

    public void setTitle_one(String title_one) {
        this.title_one = title_one;
    }

    public String getTitle_two() {
        return title_two == null ? "" : title_two;
    }

    public void setTitle_two(String title_two) {
        this.title_two = title_two;
    }

    public String getClick_hint_content() {
        return click_hint_content == null ? "" : click_hint_content;
    }

    public void setClick_hint_content(String click_hint_content) {
        this.click_hint_content = click_hint_content;
    }

    public String getClick_link_address() {
        return click_link_address == null ? "" : click_link_address;
    }

    public void setClick_link_address(String click_link_address) {
        this.click_link_address = click_link_address;
    }
}
