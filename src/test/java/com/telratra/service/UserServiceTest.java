/*
 * Runs UserService's login-user storage through one cycle under Robolectric with the application
 * Context: empty at start, a saved user read back with flag and password, a name-only save that
 * keeps the mobile but drops the password, then deletion.
 */
package com.telratra.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.telratra.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

	@Test
	public void loggedInUserIsStoredAndLogoutKeepsOnlyTheName() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(UserService.getLoginUserInfo(context));
		User user = new User();
		user.setFlag("1001");
		user.setName("王五");
		user.setMobile("13800138000");
		user.setPassword("e14fcd72fc01736928c70c08a0328de5");
		new UserService(context).saveLoginUser(context, user);

		User stored = UserService.getLoginUserInfo(context);
		assertEquals("1001", stored.getFlag());
		assertEquals("e14fcd72fc01736928c70c08a0328de5", stored.getPassword());

		// Called on the user read back, so the rewrite starts from what was stored rather than
		// from the object built above.
		UserService.saveLoginUserName(context, stored);
		User loggedOut = UserService.getLoginUserInfo(context);
		assertEquals("13800138000", loggedOut.getMobile());
		assertNull(loggedOut.getPassword());

		UserService.deleteLoginUserInfo(context);
		assertNull(UserService.getLoginUserInfo(context));
	}
}
