// Stand-in for Google's sign-in credentials: reads the credential file and signs nothing.
package com.google.auth.oauth2;

import java.io.IOException;
import java.io.InputStream;

public class GoogleCredentials {
    private GoogleCredentials() {
    }

    public static GoogleCredentials fromStream(InputStream credentialsStream) throws IOException {
        while (credentialsStream.read() != -1) {
            // The placeholder file holds no key to keep.
        }
        return new GoogleCredentials();
    }
}
