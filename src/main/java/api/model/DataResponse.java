package api.model;

import lombok.Getter;

@Getter
public final class DataResponse<T> extends BaseResponse {
	/**
	 * Response body of a successful call sits under the "data" key, alongside the success flag and
	 * errors.
	 */
	@a5.c_2("data")
	private T data;
}
