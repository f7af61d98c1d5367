/*
 * Gson-mapped response envelope with a success flag and a list of API errors; Lombok generates the
 * getters, and toString prints both fields.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.Getter;

@Getter
public class BaseResponse {

    @SerializedName("success")
    private Boolean success;

    @SerializedName("errors")
    private ArrayList<ApiErrorItem> errors;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(success=" + success + ", errors=" + errors + ")";
    }
}
