package api.model;

import java.util.ArrayList;

import lombok.Getter;

@Getter
public class BaseResponse {

    /**
     * Boxed, so it stays null when the response omits the key.
     */
    @a5.c_2("success")
    private Boolean success;

    @a5.c_2("errors")
    private ArrayList<ApiErrorItem> errors;

    @Override
    public String toString() {
        // Uses the runtime class name, so subclasses print as themselves.
        return getClass().getSimpleName() + "(success=" + success + ", errors=" + errors + ")";
    }
}
