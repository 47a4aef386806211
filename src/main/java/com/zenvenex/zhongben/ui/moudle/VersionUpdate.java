/*
 * Holds one version flag as a string; the getter returns null when it was never set.
 */
package com.zenvenex.zhongben.ui.moudle;

public class VersionUpdate {
    private String isNewVersion;

    public String getIsNewVersion() {
        return isNewVersion;
    }

    public void setIsNewVersion(String isNewVersion) {
        this.isNewVersion = isNewVersion;
    }
}
