package com.zaldetec.chatscript.api;

public class ApiConstant {
    /**
     * Base URL for Retrofit. It must end with "/" or Retrofit rejects it. The system property
     * chatscript.baseUrl points it at another server (runs and tests use the stub backend).
     */
    public static final String BASE_SERVER_URL = System.getProperty("chatscript.baseUrl", "https://backend.example/");
}
