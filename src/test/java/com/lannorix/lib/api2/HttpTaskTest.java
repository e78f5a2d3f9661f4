/*
 * Each test sends one ApiConfig request with a Recorder callback and waits in Recorder.await for
 * onFinished. It then checks which callbacks fired and their result codes. The three tests cover
 * envelope success and failure, a cached answer replayed before the network, and what
 * onNetworkLoaded gets when nothing is cached.
 */
package com.lannorix.lib.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.lannorix.lib.ApiConfig;
import com.lannorix.stub.server.ApiStandIn;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request engine as every job uses it: ApiConfig → ApiClient → HttpTask → parser, against the
 * API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

	@BeforeClass
	public static void startStandIn() {
		ApiStandIn.start();
	}

	/** Records what the callback received and runs the main looper until onFinished. */
	static final class Recorder extends TaskCallback {
		/**
		 * There is one slot per callback; onNetworkLoaded fills asset. A null slot means that
		 * callback never fired, and the tests assert on null slots as well as filled ones.
		 */
		ApiResult success, failure, cache, asset;
		boolean finished;

		@Override
		public void onSuccess(ApiResult response) {
			success = response;
		}

		@Override
		public void onFailure(ApiResult response) {
			failure = response;
		}

		@Override
		public void onCacheLoaded(ApiResult response) {
			cache = response;
		}

		@Override
		public void onNetworkLoaded(ApiResult response) {
			asset = response;
		}

		@Override
		public void onFinished(ApiResult response) {
			finished = true;
		}

		/**
		 * Gives the request 10 s, idling the main looper every 10 ms so callbacks queued on it can
		 * run. A request that never calls onFinished fails the assertion instead of hanging the
		 * test.
		 */
		Recorder await() throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			while (!finished && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			assertTrue("request did not finish", finished);
			return this;
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void envelopeCodeZeroIsSuccessOtherCodesAndEmptyBodiesAreFailures() throws Exception {
		Recorder ok = new Recorder();
		ApiConfig.getInstance().loadTagList(context, ok);
		ok.await();
		assertNotNull(ok.success);
		assertNull(ok.failure);
		assertTrue(((List<?>) ok.success.getData()).size() > 0);

		Recorder refused = new Recorder();
		// A name built from nanoTime should match no account, so the login must come back as a
		// failure with a non-zero code.
		ApiConfig.getInstance().login(context, "nobody-" + System.nanoTime(), "wrong", refused);
		refused.await();
		assertNull(refused.success);
		assertTrue(refused.failure.getCode() != 0);

		// no parser: every answer is an "error" result
		Recorder empty = new Recorder();
		// The host is read from the lannorix.api.host system property, so this call goes to the
		// same server as the others.
		ApiConfig.getInstance().loadFromUrl(context, "http://" + System.getProperty("lannorix.api.host") + "/version", empty);
		empty.await();
		assertNull(empty.success);
		assertEquals(-1, empty.failure.getCode());
	}

	@Test
	public void successfulAnswerIsCachedAndReadBackBeforeTheNetwork() throws Exception {
		Recorder first = new Recorder();
		ApiConfig.getInstance().loadSearchBoxTip(context, first);
		first.await();
		// Nothing is cached before the first call, so onCacheLoaded must not fire. The second call
		// then gets the stored copy with code 0, and still a network success.
		assertNull(first.cache);
		assertNotNull(first.success);

		Recorder second = new Recorder();
		ApiConfig.getInstance().loadSearchBoxTip(context, second);
		second.await();
		assertNotNull(second.cache);
		assertEquals(0, second.cache.getCode());
		assertNotNull(second.success);
	}

	@Test
	public void bundledAssetIsDeliveredWhenThereIsNoCache() throws Exception {
		Recorder rec = new Recorder();
		ApiConfig.getInstance().loadRecommendCategories(context, rec);
		rec.await();
		assertNotNull(rec.asset);
		assertEquals(0, rec.asset.getCode());
		assertNotNull(rec.success);
	}
}
