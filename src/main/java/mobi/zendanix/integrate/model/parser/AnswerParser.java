/*
 * Base for every parser of the standard answer. The envelope is parsed once here, and read runs
 * only for a zero code with the parsed object and the raw text. Any exception from read also
 * becomes null.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.tj.request.ResponseParser;

import org.json.JSONObject;

/**
 * 服务器应答 {"code":0,"message":...,"data":...} 的解析：code 为 0 时由子类读取结果
 */
public abstract class AnswerParser<T> implements ResponseParser<T> {

    /**
     * 应答 code 不为 0 或无法解析时返回 null
     */
    @Override
    public T parse(String responseText) {
        try {
            JSONObject answer = new JSONObject(responseText);
            // A missing code defaults to -1, not 0, so an answer without a code gives null.
            // {"code":0,...} goes to read.
            return answer.optInt("code", -1) == 0 ? read(answer, responseText) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从 code 为 0 的应答中读取结果
     */
    protected abstract T read(JSONObject answer, String responseText) throws Exception;
}
