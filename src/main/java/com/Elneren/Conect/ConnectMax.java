/*
 * Holds one public, non-final static base URL ending in a slash.
 */
package com.Elneren.Conect;

public class ConnectMax {

    public static String mApiUrl = "https://panel.example/api/";

}
