/*
 * Plugs one Gson instance into Retrofit for response bodies. Every requested type, whatever its
 * annotations, gets a new GsonResponseBodyConverter built from that Gson and type. Only create can
 * build an instance, and it rejects a null Gson at once rather than at the first call. Request
 * bodies are left to other factories.
 */
package hzy.app.networklibrary.base;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson 转换工厂：返回内容交给 GsonResponseBodyConverter，
 * 状态码不是成功时由它转成带 status/msg 的 BaseResponse
 */
public final class CustomGsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    public static CustomGsonConverterFactory create(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new CustomGsonConverterFactory(gson);
    }

    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GsonResponseBodyConverter<>(gson, type);
    }
}
