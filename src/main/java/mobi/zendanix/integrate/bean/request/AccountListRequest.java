/*
 * A parser that ignores the parsed JSON and returns the raw response text, leaving the caller to
 * read the list from it.
 */
package mobi.zendanix.integrate.bean.request;

import mobi.zendanix.integrate.model.parser.AnswerParser;

import org.json.JSONObject;

/**
 * 账号列表应答：结果为应答原文，列表在其 data 中
 */
public class AccountListRequest extends AnswerParser<String> {

    @Override
    protected String read(JSONObject answer, String responseText) throws Exception {
        return responseText;
    }
}
