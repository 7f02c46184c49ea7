/*
 * Creates one ClientFactory lazily on the first getInstance call. The method is synchronized, so
 * racing first calls still get the same instance, and every caller shares its single OkHttpClient.
 */
package app.store.core;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient that the app's requests share.
 */
public class ClientFactory {

	private static ClientFactory instance;
	private final OkHttpClient client = new OkHttpClient();

	public static synchronized ClientFactory getInstance() {
		if (instance == null) {
			instance = new ClientFactory();
		}
		return instance;
	}

	public OkHttpClient getClient() {
		return client;
	}
}
