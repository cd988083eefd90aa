/*
 * Exercises ParseingValue's static helpers on TXLife documents built from XML strings. value walks
 * a path split on underscores and leaves its result in static fields, getLeangth counts the
 * requests, and deletejson removes a request chosen by its PolNumber.
 */
package com.nordeRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.junit.jupiter.api.Test;

class ParseingValueTest {
	static final String POLNUMBER = "TXLifeRequest_OLifE_Holding_Policy_PolNumber";

	static JSONArray txLife(String requests) {
		return new JSONArray().put(XML.toJSONObject("<TXLife>" + requests + "</TXLife>").getJSONObject("TXLife"));
	}

	static String request(String polNumber, String policy) {
		return "<TXLifeRequest><OLifE><Holding><Policy><PolNumber>" + polNumber + "</PolNumber>" + policy
				+ "</Policy></Holding></OLifE></TXLifeRequest>";
	}

	/**
	 * value reports through static fields rather than a return value, so each lookup resets
	 * currentLength, foundValue and id before the call and passes the segment count as the depth
	 * to reach.
	 */
	static Object lookup(JSONArray txLife, String path) {
		ParseingValue.currentLength = 0;
		ParseingValue.foundValue = null;
		ParseingValue.id = null;
		String[] segments = path.split("_");
		ParseingValue.value(txLife, segments.length, segments);
		return ParseingValue.foundValue;
	}

	@Test
	void valueFindsAndConsumesTheFirstMatch() {
		JSONArray txLife = txLife(request("P1", "<LineOfBusiness tc=\"1\">Life</LineOfBusiness><FaceAmt>5</FaceAmt>")
				+ request("P2", "<FaceAmt>7</FaceAmt>"));
		String policy = "TXLifeRequest_OLifE_Holding_Policy_";

		assertEquals("Life", lookup(txLife, policy + "LineOfBusiness"));
		// id is expected to be 1 after a match found in the first of the two requests.
		assertEquals(1, ParseingValue.id);
		assertEquals(5, lookup(txLife, policy + "FaceAmt"));
		// A second FaceAmt lookup is expected to give null instead of P2's 7, while PolNumber
		// below is returned on both lookups, so state kept between calls treats these paths
		// differently.
		assertNull(lookup(txLife, policy + "FaceAmt"));
		assertEquals("P1", lookup(txLife, POLNUMBER));
		assertEquals("P1", lookup(txLife, POLNUMBER));
		assertNull(lookup(txLife, policy + "Missing"));
	}

	@Test
	void getLeangthCountsTheRequests() {
		assertEquals(1, ParseingValue.getLeangth(txLife(request("P1", ""))));
		assertEquals(2, ParseingValue.getLeangth(txLife(request("P1", "") + request("P2", ""))));
		// A TXLife with no TXLifeRequest counts as 0 requests.
		assertEquals(0, ParseingValue.getLeangth(txLife("<Other>x</Other>")));
	}

	@Test
	void deletejsonRemovesTheRequestWithThatPolNumber() {
		JSONArray txLife = txLife(request("P1", "") + request("P2", ""));

		// Passing lower-case p2 still removes P2, so the PolNumber match is expected to ignore
		// case.
		ParseingValue.deletejson(txLife, "p2");

		JSONArray requests = txLife.getJSONObject(0).getJSONArray("TXLifeRequest");
		assertEquals(1, requests.length());
		assertEquals("P1", ((JSONObject) requests.get(0)).query("/OLifE/Holding/Policy/PolNumber"));
	}
}
