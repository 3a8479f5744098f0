/*
 * Fills the provider, copies it into the SmartContact table with initialize, and ticks two
 * contacts. getNames and getStatus are expected in name order. getSmartNumber and
 * getSmartContactName are expected to list only ticked rows, in the same order, so index i of one
 * pairs with index i of the other.
 */
package com.lorvenia.silentmanager;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartContactTest {

	@Test
	public void tableCalls() throws Exception {
		Launch.addContacts();
		SmartContact entry = new SmartContact(RuntimeEnvironment.getApplication()).open();
		entry.initialize();
		entry.updateStatus("Zoe Martin", "1");
		entry.updateStatus("Adam Brooks", "1");

		assertEquals(Arrays.asList("Adam Brooks", "Luca Rossi", "Mia Chen", "Zoe Martin"), entry.getNames());
		assertEquals(Arrays.asList("1", "0", "0", "1"), entry.getStatus());
		assertEquals(Arrays.asList("0207946000", "5551234567"), entry.getSmartNumber());
		assertEquals(Arrays.asList("Adam Brooks", "Zoe Martin"), entry.getSmartContactName());
		entry.close();
	}
}
