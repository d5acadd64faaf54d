package com.bo.repo_proxy;

/**
 * The user's change-password flags, filled by SessionFacade.retrievePasswordStatus.
 */
public class PasswordStatus {
    /**
     * Both stay false until the status is retrieved.
     */
    public boolean canChangePassword = false;
    public boolean mustChangePassword = false;
}
