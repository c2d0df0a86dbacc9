/*
 * Turns a decrypted response body into the typed result that RequestTask passes to onSuccess.
 */
package mobi.zendanix.tj.request;

public abstract interface ResponseParser<T> {
    public abstract T parse(String responseText);
}
