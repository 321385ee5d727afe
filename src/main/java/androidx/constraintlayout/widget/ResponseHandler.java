/*
 * Downloads a JSON document of styling values from a fixed URL on a background thread, then hands
 * the body to the main thread. There, each color and size is checked, replaced by a built-in
 * default if it is missing or invalid, and stored in the "AppConfig" shared preferences. fetchData
 * is the only public entry point. Its thread posts either processResponse or handleError to the
 * main looper, so parsing, saving and logging all happen on the UI thread. The context passed in
 * is also kept in the public static field contexto.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ResponseHandler {
    // URL da API
    private static final String API_URL = "https://panel.example/cores.json";

    /**
     * Overwritten on every fetchData call with a non-null context; processResponse uses its
     * captured parameter, not this field.
     */
    public static Context contexto; // Variável estática acessível globalmente

    /**
     * Returns at once, and the request and saving finish later. With a null context no thread
     * starts and contexto keeps its old value.
     */
    public static void fetchData(Context context) {
        if (context == null) {
            Log.e("API_ERROR", "Contexto passado é nulo. Abortando requisição.");
            return;
        }

        contexto = context; // Armazena o contexto

        // Android rejects network I/O on the main thread, so each call starts its own thread.
        // Overlapping calls may finish in any order, and the last apply wins.
        new Thread(() -> {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                // Configura a conexão
                URL url = new URL(API_URL);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Both timeouts are in milliseconds. A connect or read stalled past 5 seconds
                // throws and lands in the catch below.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setDoInput(true);

                // Verifica a resposta do servidor
                int responseCode = connection.getResponseCode();
                // Any code other than 200, including other 2xx codes, counts as a failure and is
                // routed to handleError.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    throw new Exception("Erro na requisição: Código HTTP " + responseCode);
                }

                // Lê a resposta do servidor
                InputStream stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuilder response = new StringBuilder();
                String line;
                // readLine drops line breaks, so the body is joined into one line. JSON parsing
                // still works, since line breaks may only sit between tokens.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }

                // Processa a resposta na thread principal
                new Handler(Looper.getMainLooper()).post(() -> processResponse(context, response.toString()));

            } catch (Exception e) {
                // Failures, including timeouts and the non-200 case, are only logged. Nothing is
                // written to preferences, so earlier saved values stay in place.
                new Handler(Looper.getMainLooper()).post(() ->
                        handleError("Erro ao conectar com a API: " + e.getMessage()));
            } finally {
                // Fecha recursos de forma segura
                try {
                    // Closing the reader also closes the connection's input stream. Errors while
                    // closing are ignored.
                    if (reader != null) reader.close();
                    if (connection != null) connection.disconnect();
                } catch (Exception ignored) {}
            }
        }).start();
    }

    /**
     * Runs on the main thread. An unparsable or empty body throws in the JSONObject constructor
     * and leaves the preferences untouched.
     */
    private static void processResponse(Context context, String jsonResponse) {
        if (context == null) {
            Log.e("API_ERROR", "Contexto é nulo dentro de processResponse. Abortando.");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);

            // Lê valores do JSON e define padrões se estiverem ausentes
            String startColorXml = jsonObject.optString("START_COLOR_XML", "#FF7F00");
            // A present key whose value is not a string comes back as its text form, which the
            // checks below then judge.
            String endColorXml = jsonObject.optString("END_COLOR_XML", "#FF0000");
            String borderColorNormal = jsonObject.optString("BORDER_COLOR_NORMAL", "#808080");
            String borderColorFocus = jsonObject.optString("BORDER_COLOR_FOCUS", "#FFFFFF");
            // optInt coerces numeric strings and truncates decimals, so 2.7 becomes 2. Values that
            // cannot be converted give the default.
            int borderWidthDp = jsonObject.optInt("BORDER_WIDTH_DP", 3);
            int cornerRadiusDp = jsonObject.optInt("CORNER_RADIUS_DP", 20);

            // Se algum valor estiver ausente ou inválido, aplica valores padrão
            startColorXml = isValidColor(startColorXml) ? startColorXml : "#FF7F00";
            endColorXml = isValidColor(endColorXml) ? endColorXml : "#FF0000";
            borderColorNormal = isValidColor(borderColorNormal) ? borderColorNormal : "#808080";
            borderColorFocus = isValidColor(borderColorFocus) ? borderColorFocus : "#FFFFFF";
            // Zero or negative sizes are replaced: a width of -1 becomes 3 and a radius of 0
            // becomes 20.
            borderWidthDp = borderWidthDp > 0 ? borderWidthDp : 3;
            cornerRadiusDp = cornerRadiusDp > 0 ? cornerRadiusDp : 20;

            // Logs para depuração
            Log.d("API_RESPONSE", "START_COLOR_XML: " + startColorXml);
            Log.d("API_RESPONSE", "END_COLOR_XML: " + endColorXml);
            Log.d("API_RESPONSE", "BORDER_COLOR_NORMAL: " + borderColorNormal);
            Log.d("API_RESPONSE", "BORDER_COLOR_FOCUS: " + borderColorFocus);
            Log.d("API_RESPONSE", "BORDER_WIDTH_DP: " + borderWidthDp);
            Log.d("API_RESPONSE", "CORNER_RADIUS_DP: " + cornerRadiusDp);

            // Salvar no SharedPreferences
            SharedPreferences prefs = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("START_COLOR_XML", startColorXml);
            editor.putString("END_COLOR_XML", endColorXml);
            editor.putString("BORDER_COLOR_NORMAL", borderColorNormal);
            editor.putString("BORDER_COLOR_FOCUS", borderColorFocus);
            editor.putInt("BORDER_WIDTH_DP", borderWidthDp);
            editor.putInt("CORNER_RADIUS_DP", cornerRadiusDp);
            // apply updates the in-memory preferences at once and writes to disk asynchronously,
            // without reporting a failure.
            editor.apply();

            Log.d("API_RESPONSE", "✅ Configurações salvas no SharedPreferences!");
        } catch (Exception e) {
            // Reached on malformed JSON, for example a body that is not an object.
            handleError("Erro ao processar a resposta da API: " + e.getMessage());
        }
    }

    /**
     * Only logs. Callers get no result or callback for a failure.
     */
    private static void handleError(String message) {
        Log.e("API_ERROR", "❌ " + message);

    }

    private static boolean isValidColor(String color) {
        // Checks format only: the value must start with '#' and be 7 or 9 characters long.
        // "#FF0000" passes, " #FF0000" fails, and the characters after '#' are not checked.
        return color != null && !color.trim().isEmpty() && color.startsWith("#") && (color.length() == 7 || color.length() == 9);
    }
}
