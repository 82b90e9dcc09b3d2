package com.zaldetec.chatscript.api;

public class ApiConstant {
    /**
     * Base URL for Retrofit. It must end with "/" or Retrofit rejects it.
     */
    public static final String BASE_SERVER_URL = "https://backend.example/";
}
