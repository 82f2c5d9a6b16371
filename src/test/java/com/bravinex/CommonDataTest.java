/*
 * Robolectric tests of AbstractCommonData built by DataConvertFactory. They cover JSON parsed into
 * nested data and arrays and written back, typed getters that convert stored values or give null
 * for missing keys, and refusal of text that is not JSON.
 */
package com.bravinex;

import static org.junit.Assert.*;

import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.exception.InstanceDataException;
import com.bravinex.factory.DataConvertFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDataTest {

	@Test
	public void jsonInAndOutKeepsNestingArraysAndOrder() throws Exception {
		AbstractCommonData acd = DataConvertFactory.getInstanceByJson(
				"{\"resultCode\":\"0\",\"resultData\":{\"data\":[{\"b\":1},{\"a\":\"x\"}]},\"z\":1,\"y\":2}");
		List<AbstractCommonData> rows = acd.getDataValue("resultData").getArrayValue("data");
		assertEquals(2, rows.size());
		assertEquals("x", rows.get(1).getStringValue("a"));
		// The returned list is the one held inside acd, so adding to it shows on the next read.
		rows.add(DataConvertFactory.getInstanceEmpty());
		assertEquals(3, acd.getDataValue("resultData").getArrayValue("data").size());
		// Keys keep the JSON's order, so z stays before y.
		assertEquals(Arrays.asList("resultCode", "resultData", "z", "y"), new ArrayList<>(acd.keySet()));

		// Writing to JSON and parsing it again keeps the nested arrays.
		AbstractCommonData back = DataConvertFactory.getInstanceByJson(DataConvertFactory.praseNormJson(acd));
		assertEquals("x", back.getDataValue("resultData").getArrayValue("data").get(1).getStringValue("a"));
		assertEquals("[\"1\",\"2\"]", DataConvertFactory.praseArrayNormJson(Arrays.asList("1", "2")));
		// getInstance() starts with a head entry.
		assertNotNull(DataConvertFactory.getInstance().getDataValue("head"));
	}

	@Test
	public void typedGettersConvertAndAnswerNullWhenAbsent() {
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("price", "12.5");
		acd.putStringValue("id", "42");
		acd.putIntValue("n", 7);
		acd.putBooleanValue("ok", true);
		assertEquals(12.5, acd.getDoubleValue("price"), 0);
		assertEquals(Integer.valueOf(42), acd.getIntValue("id"));
		// An int that was put is read back both as the string "7" and as a long, and the price
		// stored as the text "12.5" reads as a double.
		assertEquals("7", acd.getStringValue("n"));
		assertEquals(Long.valueOf(7), acd.getLongValue("n"));
		assertTrue(acd.getBooleanValue("ok"));
		assertNull(acd.getStringValue("none"));
		assertNull(acd.getIntValue("none"));
		assertNull(acd.getBooleanValue("none"));
		assertNull(acd.getDataValue("none"));
		assertNull(acd.getArrayValue("none"));
		acd.remove("id");
		// Four keys were put, so removing id leaves three.
		assertEquals(3, acd.size());
	}

	@Test(expected = InstanceDataException.class)
	public void textThatIsNotJsonIsRefused() throws Exception {
		// An HTML error page like this one makes getInstanceByJson throw InstanceDataException.
		DataConvertFactory.getInstanceByJson("<html>502</html>");
	}
}
