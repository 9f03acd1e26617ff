package com.gallarel.Config;

// API Configuration

public class MatrixApi {
    /**
     * Must end with a slash; page names are appended directly.
     */
    public static String mApiUrl = "https://service.example/api/";   // Base URL for the API
}
