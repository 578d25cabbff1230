package com.milavan.sdk.user.profile.statement;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.user.entity.AccountStatement;

import java.util.List;

/**
 * The statement lines of a wallet account.
 */
public class StatementResultList {
    @JSONField(name = "account_statement")
    public List<AccountStatement> list;
}
