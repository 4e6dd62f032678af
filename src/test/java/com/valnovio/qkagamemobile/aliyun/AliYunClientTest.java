/*
 * Drives AliYunClient's upload and download paths against a local OssServer that is started before
 * each test and stopped after it, with the app started with every permission granted. Each request
 * gets a fresh Lua function id. The test then waits until Cocos2dxLuaJavaBridge records what was
 * sent to that id: "1" for success, "0" for failure. The private OSS clients are read by
 * reflection from AliYunClient's static upOss and downOss fields, so GetObjectSamples can be
 * driven with the same download client.
 */
package com.valnovio.qkagamemobile.aliyun;

import static org.junit.Assert.*;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.function.IntConsumer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppStart;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ossserver.OssServer;

@RunWith(RobolectricTestRunner.class)
public class AliYunClientTest {
	/**
	 * Static so that ids keep rising across test instances in one JVM. Each request takes a new
	 * id, so a result recorded for an earlier request is never read as the current one.
	 */
	private static int luaId = 5000;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * The server gets the trust store path and password that the JVM reads from the javax.net.ssl
	 * system properties.
	 */
	private final OssServer server = new OssServer(System.getProperty("javax.net.ssl.trustStore"),
			System.getProperty("javax.net.ssl.trustStorePassword"));

	@Before
	public void start() throws Exception {
		server.start();
		AppStart.startGranted();
		// Called once with each flag value because the tests read both the upOss and downOss
		// slots; uploadThenDownloadWholeAndRange shows that the true call works on upOss.
		AliYunClient.updateOSS("token", "key", "secret", true);
		AliYunClient.updateOSS("token", "key", "secret", false);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Reads a declared field, even a private one, by reflection; owner is null for a static field.
	 */
	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Returns the OSS client held in the named static field of AliYunClient.
	 */
	private static OSS client(String slot) throws Exception {
		return (OSS) field(AliYunClient.class, null, slot);
	}

	/** What Lua function id is sent, waiting up to 30 s: a failing request is retried five times. */
	private static String sent(int id) {
		// Up to three waitFor rounds of at most ten seconds each give the 30 s above, and the
		// empty loop body ends as soon as a value for id arrives. When nothing arrives, null is
		// returned and the caller's assertEquals fails.
		for (int i = 0; i < 3 && !AppStart.waitFor(() -> Cocos2dxLuaJavaBridge.lastSent(id) != null); i++);
		return Cocos2dxLuaJavaBridge.lastSent(id);
	}

	private static String lua(IntConsumer call) {
		// The id is taken before the call, so the call and the wait use the same fresh number.
		int id = ++luaId;
		call.accept(id);
		return sent(id);
	}

	@Test
	public void uploadThenDownloadWholeAndRange() throws Exception {
		// Replacing the credentials must keep the same upOss client object while giving its inner
		// mOss a new credentialProvider.
		OSS upOss = client("upOss");
		Object oss = field(OSSClient.class, upOss, "mOss");
		Object credentials = field(oss.getClass(), oss, "credentialProvider");
		AliYunClient.updateOSS("token2", "key2", "secret2", true);
		assertSame(upOss, client("upOss"));
		assertNotSame(credentials, field(oss.getClass(), oss, "credentialProvider"));

		// Seed 5 makes the 5000 random bytes the same on every run.
		byte[] data = new byte[5000];
		new Random(5).nextBytes(data);
		File local = folder.newFile();
		Files.write(local.toPath(), data);
		File whole = new File(folder.getRoot(), "whole");
		File range = new File(folder.getRoot(), "range");
		// Never created: the failing download below must leave it absent, and it also serves as a
		// folder that does not exist.
		File missing = new File(folder.getRoot(), "missing");

		assertEquals("1", lua(id -> AliYunClient.upload("game/data.bin", local.getPath(), id)));
		assertEquals("1", lua(id -> AliYunClient.download("game/data.bin", whole.getPath(), id)));
		assertArrayEquals(data, Files.readAllBytes(whole.toPath()));
		OSS downOss = client("downOss");
		// The range sample fetches only the start of the object, checked below against the first
		// 100 bytes of data.
		assertEquals("1", lua(id -> new GetObjectSamples(downOss, "qkabucket", "game/data.bin", range.getPath(), id)
				.asyncGetObjectRangeSample()));
		assertArrayEquals(Arrays.copyOf(data, 100), Files.readAllBytes(range.toPath()));
		assertEquals("0", lua(id -> AliYunClient.download("game/none.bin", missing.getPath(), id)));
		assertFalse(missing.exists());
		// A file inside the missing folder; downloads to it report "0" through both AliYunClient
		// and GetObjectSamples.
		String noFolder = new File(missing, "data.bin").getPath();
		assertEquals("0", lua(id -> AliYunClient.download("game/data.bin", noFolder, id)));
		assertEquals("0", lua(id -> new GetObjectSamples(downOss, "qkabucket", "game/data.bin", noFolder, id).getObjectSample()));
	}

	@Test
	public void failedRequestsReportZero() throws Exception {
		// With the server down every request fails, so each of the four callbacks must receive
		// "0".
		server.stop();
		File local = folder.newFile();
		Files.write(local.toPath(), new byte[] { 1 });
		String out = new File(folder.getRoot(), "out").getPath();
		OSS downOss = client("downOss");
		// All four ids are taken up front because the requests are all started first and their
		// results are only awaited afterwards.
		int upload = ++luaId, whole = ++luaId, range = ++luaId, download = ++luaId;
		AliYunClient.upload("game/a.bin", local.getPath(), upload);
		AliYunClient.download("game/a.bin", out, download);
		new GetObjectSamples(downOss, "qkabucket", "game/a.bin", out, whole).asyncGetObjectSample();
		new GetObjectSamples(downOss, "qkabucket", "game/a.bin", out, range).asyncGetObjectRangeSample();
		assertEquals("0", sent(upload));
		assertEquals("0", sent(whole));
		assertEquals("0", sent(range));
		assertEquals("0", sent(download));
	}
}
