/*
 * Checks that AllAttribute.getAttribute, given one TXLife request converted from XML to JSON,
 * fills two static collections: list with leaf paths joined by underscores, and olifePaths with
 * the paths found under OLifE.
 */
package com.nordeRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.XML;
import org.junit.jupiter.api.Test;

class AllAttributeTest {

	@Test
	void attributeCollectsTheRequestPaths() throws Exception {
		// Both collections are static and keep entries between calls, so they are emptied first;
		// otherwise paths from earlier runs would change the expected size and sets.
		AllAttribute.list.clear();
		AllAttribute.olifePaths.clear();
		JSONArray txLife = new JSONArray().put(XML.toJSONObject("<TXLife xmlns:xsd=\"x\" xmlns:xsi=\"y\"><TXLifeRequest>"
				+ "<TransRefGUID>R1</TransRefGUID><OLifE><Holding><Policy><PolNumber>P1</PolNumber>"
				+ "<LineOfBusiness tc=\"1\">Life</LineOfBusiness><Gender tc=\"2\"/><MatchCode>M</MatchCode>"
				+ "</Policy></Holding></OLifE></TXLifeRequest></TXLife>").getJSONObject("TXLife"));

		AllAttribute.getAttribute(txLife);

		String policy = "TXLifeRequest_OLifE_Holding_Policy_";
		// MatchCode sits under the same Policy yet is expected in olifePaths neither here nor
		// anywhere; the comparison goes through a set, so order and repeats in olifePaths do not
		// matter.
		assertEquals(Set.of(policy + "PolNumber", policy + "LineOfBusiness", policy + "Gender"),
				new HashSet<>(AllAttribute.olifePaths));
		assertEquals(4, AllAttribute.list.size());
		assertTrue(AllAttribute.list.containsAll(List.of("TXLifeRequest_TransRefGUID", policy + "Gender")));
	}
}
