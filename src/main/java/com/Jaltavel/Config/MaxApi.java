/*
 * Holds one public, non-final static base URL ending in a slash.
 */
package com.Jaltavel.Config;

public class MaxApi {

    public static String mApiUrl = "https://panel.example/api/";

}
