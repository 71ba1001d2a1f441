/*
 * Provides one process-wide account helper. It builds per-user file names and mirrors the current
 * phone number between a field and UserPrefs, which is re-read on each get.
 */
package com.belrerel.news.account;

import com.belrerel.news.account.model.UserInfo;
import com.belrerel.news.account.prefs.UserPrefs;

public class UserManager {

    private UserInfo userInfo;
    private String currentTel;

    private static UserManager instance = null;

    private UserManager() {

    }

    public static UserManager getInstance() {

        // Checked again inside the lock, so two threads that both saw null create just one
        // instance.
        if (null == instance) {
            synchronized (UserManager.class) {
                if (null == instance) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * A tel of 13800 gives user13800.xml; a null info gives defaultUser.xml.
     */
    public String getUserFileName(UserInfo info) {
        StringBuilder sb = new StringBuilder();
        if (info != null) {
            sb.append("user").append(info.getTel()).append(".xml");
        } else {
            sb.append("defaultUser").append(".xml");
        }
        return sb.toString();
    }

    public void setCurrentTel(String tel) {
        UserPrefs.saveCurrentTel(tel);
        currentTel = tel;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getCurrentTel() {
        // Reloads from prefs on every call, replacing whatever the field cached.
        currentTel = UserPrefs.loadCurrentTel();
        return currentTel;
    }
}
