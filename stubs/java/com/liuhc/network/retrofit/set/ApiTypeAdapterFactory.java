// Stand-in for the private network library's ApiTypeAdapterFactory: a Gson factory that turns a
// response whose rspCode is not 1 into an ApiException (-999, a lost session, also tells the
// registered screen).
package com.liuhc.network.retrofit.set;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class ApiTypeAdapterFactory implements TypeAdapterFactory {
    private static final int SUCCESS = 1;
    private static final int LOGIN_EXCEPTION = -999;

    /** Told on the main thread when the server answers -999. */
    public interface OnLoginException {
        void loginException(String msg);
    }

    private static WeakReference<OnLoginException> listener = new WeakReference<>(null);

    /** Keeps the latest listener only. */
    public static void setOnLoginException(OnLoginException onLoginException) {
        listener = new WeakReference<>(onLoginException);
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                if (in.peek() != JsonToken.BEGIN_OBJECT) {
                    return delegate.read(in);
                }
                JsonElement tree = elements.read(in);
                check(tree.getAsJsonObject());
                return delegate.fromJsonTree(tree);
            }
        };
    }

    private static void check(JsonObject object) {
        JsonElement code = object.get("rspCode");
        if (code == null || !code.isJsonPrimitive() || code.getAsInt() == SUCCESS) {
            return;
        }
        JsonElement desc = object.get("rspDesc");
        final String msg = desc != null && desc.isJsonPrimitive() ? desc.getAsString() : null;
        if (code.getAsInt() == LOGIN_EXCEPTION) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    OnLoginException l = listener.get();
                    if (l != null) {
                        l.loginException(msg);
                    }
                }
            });
        }
        throw new ApiException(code.getAsInt(), msg);
    }
}
