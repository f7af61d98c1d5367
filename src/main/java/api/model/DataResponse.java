/*
 * Response envelope that adds a typed data payload; Gson needs the full generic type to fill T.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public final class DataResponse<T> extends BaseResponse {
	@SerializedName("data")
	private T data;
}
