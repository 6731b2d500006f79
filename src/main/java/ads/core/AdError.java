package ads.core;

import h3.T0_2;

import org.json.JSONException;
import org.json.JSONObject;

public class AdError {
    /**
     * The error's code.
     */
    public final int code;
    /**
     * The error message.
     */
    public final String message;
    /**
     * The error's domain.
     */
    public final String domain;
    /**
     * Underlying error represented as an AdError.
     */
    public final AdError cause;

    /**
     * Construct with code, message, and domain.
     *
     * @param code    of the error
     * @param message of the error
     * @param domain  of the error
     */
    public AdError(int code, String message, String domain) {
        this(code, message, domain, null);
    }

    /**
     * Construct with code, message, domain, and cause.
     *
     * @param code    of the error
     * @param message of the error
     * @param domain  of the error
     * @param cause   of the error
     */
    public AdError(int code, String message, String domain, AdError cause) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }

    /**
     * Gets the error code.
     *
     * @return the code of the error
     */
    public int getCode() {
        return this.code;
    }

    /**
     * The domain of the error.
     *
     * @return domain of the error
     */
    public String getDomain() {
        return this.domain;
    }

    /**
     * The error message.
     *
     * @return the error message
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * Converts this error and its direct cause to the internal error representation.
     */
    public final T0_2 toLegacyError() {
        // Only one level of cause is carried over; the cause's own cause is dropped.
        T0_2 cause = this.cause == null ? null :
                new T0_2(this.cause.code,
                        this.cause.message, this.cause.domain,
                        null, null);
        return new T0_2(this.code, this.message, this.domain, cause, null);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Android's JSONObject.put removes the key for a null value, so a null message or domain
        // leaves that key out.
        json.put("Code", this.code);
        json.put("Message", this.message);
        json.put("Domain", this.domain);
        if (this.cause == null) {
            // A missing cause is written as the string "null", not JSON null, so the Cause key is
            // always present.
            json.put("Cause", "null");
        } else {
            // Recurses down the whole cause chain. Causes are final and set in the constructor, so
            // the chain cannot loop.
            json.put("Cause", this.cause.toJson());
        }
        return json;
    }

    @Override
    public String toString() {
        try {
            // Indents two spaces. A JSONException becomes a fixed message so toString never
            // throws.
            return this.toJson().toString(2);
        } catch (JSONException e) {
            return "Error forming toString output.";
        }
    }
}
