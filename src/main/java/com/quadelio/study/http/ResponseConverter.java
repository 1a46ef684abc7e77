/*
 * Turns a Retrofit response body into the requested type in two steps: convert reads the raw text
 * and checks it for a code field with org.json, then convert2Body builds the result with Gson or
 * returns the text itself. The body string is read once and reused, since an OkHttp ResponseBody
 * can only be consumed once.
 */
package com.quadelio.study.http;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class ResponseConverter<T> implements Converter<ResponseBody, T> {

    private final static String TAG = "OkHttp";

    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";

    private final Gson gson;
    private final Type type;

    public ResponseConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String jsonText = value.string();
        String code = "";
        String msg = "";

        try {
            Log.w(TAG, "<--- post response=" + jsonText);
            JSONObject j = new JSONObject(jsonText);
            code = j.getString(KEY_CODE);
            if (j.has(KEY_MSG)) {
                msg = j.getString(KEY_MSG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing code makes getString throw, leaving code empty, so the call fails here; any
        // non-empty code, failure values included, passes on to body conversion.
        if (TextUtils.isEmpty(code)) {
            throw new MyException(code, msg);
        }

        return convert2Body(jsonText);
    }

    public T convert2Body(String json) {
        T body;
        // String targets and empty text skip Gson, so the raw JSON comes back unchanged.
        if (TypeToken.get(type).getRawType() == String.class || TextUtils.isEmpty(json)) {
            body = (T) json;
        } else {
            body = gson.fromJson(json, type);
        }
        return body;
    }
}
