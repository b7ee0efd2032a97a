/*
 * Turns a Retrofit response body into the requested type by first reading the envelope's status
 * and message with org.json, then either parsing the full text with Gson or returning a
 * BaseResponse that carries only the status and message. The body text is read once and reused for
 * both parsings, and the body is closed on every path.
 */
package hzy.app.networklibrary.base;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private Type mType;

    GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.mType = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Stays -1 when neither key is present, so a body without a status falls to the
        // BaseResponse branch.
        int status = -1;
        String msg = "服务器结果异常";
        try {

            String response = value.string();
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                status = jsonObject.getInt("status");
            }
            // Checked after "status", so when both keys exist "code" wins; "message" likewise
            // overrides "msg" below.
            if (jsonObject.has("code")) {
                status = jsonObject.getInt("code");
            }
            if (jsonObject.has("msg")) {
                msg = jsonObject.getString("msg");
            }
            if (jsonObject.has("message")) {
                msg = jsonObject.getString("message");
            }
            // Example: {"code":0,...} is parsed by Gson into the target type, while
            // {"status":401,"msg":"x"} returns a BaseResponse holding 401 and "x".
            if (status == 200 || status == 0) {
                return gson.fromJson(response, mType);
            } else {
                BaseResponse<T> baseResponse = new BaseResponse<>();
                baseResponse.setStatus(status);
                baseResponse.setMsg(msg);
                return (T) baseResponse;
            }
        } catch (Exception e) {
            // Any failure, such as a non-JSON body or a non-integer status, is printed and falls
            // through to the fallback below, keeping whatever status and message were read before
            // it.
            e.printStackTrace();
        } finally {
            value.close();
        }
        BaseResponse<T> baseResponse = new BaseResponse<>();
        baseResponse.setStatus(status);
        baseResponse.setMsg(msg);
        return (T) baseResponse;
    }
}
