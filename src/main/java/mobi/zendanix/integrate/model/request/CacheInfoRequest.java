/*
 * Returns the raw text of a successful cache answer, so the caller reads the cached items from its
 * top level itself.
 */
package mobi.zendanix.integrate.model.request;

import mobi.zendanix.integrate.model.parser.AnswerParser;

import org.json.JSONObject;

/**
 * 缓存获取应答：结果为应答原文，缓存的各项在其顶层
 */
public class CacheInfoRequest extends AnswerParser<String> {

    @Override
    protected String read(JSONObject answer, String responseText) throws Exception {
        return responseText;
    }
}
