/*
 * Wraps one boolean Status result, false until set, with its getter and setter.
 */
package com.belvara.medcare.models.api.friend;

public class RemoveFriendResponse {
    private boolean Status;

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }
}
