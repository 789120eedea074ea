package cn.com.evberia.yunque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account state the app keeps in user_settings, and the checks on what the user types. */
@RunWith(RobolectricTestRunner.class)
public class AccountStateTest {

	@Test
	public void savingAnAccountConfiguresItAndClearingThePasswordUnconfiguresIt() {
		assertFalse(YunQueApplication.isAccountConfigured());

		YunQueApplication.saveAccount("13800000001", "500001", "0123456789abcdef0123456789abcdef");

		assertEquals("13800000001", YunQueApplication.userPreferences.getString("account_username", ""));
		assertEquals("500001", YunQueApplication.userPreferences.getString("yq_id", ""));
		assertTrue(YunQueApplication.isAccountConfigured());

		YunQueApplication.userPreferences.edit().putString("account_password", "").commit();
		assertFalse(YunQueApplication.isAccountConfigured());
	}

	@Test
	public void anEmailOrANumericIdIsStoredUnderItsOwnKey() {
		YunQueApplication.saveAccount("li@mail.example", "500002", "hash");
		assertEquals("li@mail.example", YunQueApplication.userPreferences.getString("email", ""));

		YunQueApplication.saveAccount("500003", "500003", "hash");
		assertEquals("500003", YunQueApplication.userPreferences.getString("account_id", ""));
		assertTrue(YunQueApplication.isAccountConfigured());
	}

	@Test
	public void whatTheUserTypesIsChecked() {
		assertTrue(YunQueApplication.isValidAccount("13800000001"));
		assertTrue(YunQueApplication.isValidAccount("li@mail.example"));
		assertTrue(YunQueApplication.isValidAccount("500003"));
		assertFalse(YunQueApplication.isValidAccount("li wei"));

		assertFalse(YunQueApplication.isValidPassword("12345"));
		assertTrue(YunQueApplication.isValidPassword("123456"));
		assertTrue(YunQueApplication.isValidPassword("1234567890123456"));
		assertFalse(YunQueApplication.isValidPassword("12345678901234567"));

		assertTrue(YunQueApplication.isNumericCode("500123"));
		assertFalse(YunQueApplication.isNumericCode("400123"));
		assertFalse(YunQueApplication.isNumericCode("mobile error"));

		assertTrue(YunQueApplication.isValidNumber("138 0000 0001"));
		assertTrue(YunQueApplication.isValidNumber("+8613800000001"));
		assertFalse(YunQueApplication.isValidNumber("010-12345678"));
		assertFalse(YunQueApplication.isValidNumber("2380000000"));
	}
}
