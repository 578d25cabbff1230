/*
 * Callback notified with the account service when its account or profile changes.
 */
package com.milavan.sdk.user.account;

public interface AccountListener {

    void onAccountChanged(AccountService accountService);

    void onProfileChanged(AccountService accountService);
}
