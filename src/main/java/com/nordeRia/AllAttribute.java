package com.nordeRia;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllAttribute {
	static String line = "", xmlResult = "";

	static List<String> list = new LinkedList<String>();
	static List<String> olifePaths = new ArrayList<String>();

	public static void main(String[] args) throws IOException {
		String filePath = "/mapr/";

		// file path
		String fileName = "insurer_AFR_202201010718181.xml";
		String path = filePath + fileName;
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>path" + path);

		BufferedReader br = new BufferedReader(new FileReader(path));

		while ((line = br.readLine()) != null) {
			xmlResult = xmlResult + line;

		}

		list = new ArrayList<>();
	}

	public static void getAttribute(JSONArray txLifeArray) throws IOException {
		
		  try { attribute(txLifeArray, ""); } catch (Exception e) {
		  e.printStackTrace(); }
		 

		// The HashSet removes duplicate paths, so olifePaths follows hash order, not document
		// order. Only paths containing "OLifE" are kept, and the caller clears list and olifePaths
		// beforehand.
		Set<String> set = new HashSet<>(list);

		for (String s : set) {
			if (s.contains("OLifE")) {
				olifePaths.add(s);

			}
		}

		System.out.println("##################");

	}

	/**
	 * Walks each object and records underscore-joined key paths into the static list. For example,
	 * OLifE → Holding → Policy → PolNumber gives "OLifE_Holding_Policy_PolNumber". Nested objects
	 * and arrays recurse with the current path as prefix. Scalar values, also those in an array of a
	 * repeated element, end the path.
	 */
	public static void attribute(JSONArray jsonArray, String name) {

		for (int i = 0; i < jsonArray.length(); i++) {
			if (jsonArray.optJSONObject(i) == null) {
				list.add(name);
				continue;
			}
			JSONObject object = jsonArray.getJSONObject(i);
			Set<String> set = object.keySet();
			if (set.size() == 0) {

				// An empty object records its path, but not at the root, where the path is still
				// "".
				if (!name.equals("")) {
					list.add(name);
				}
			} else if (set.size() == 1 && set.contains("tc")) {
				list.add(name);
			} else {

				for (String k : set) {
					

					String attrName = "";
					if (name.equals(attrName))
						attrName = k;
					else
						attrName = name + "_" + k;
					// This skips every key containing "tc", not only an exact "tc" key.
					if (k.contains("tc"))
						continue;
					
					  JSONArray txLifeArray = new JSONArray();

					Object type = object.get(k).getClass().getName();
					if (type.equals("org.json.JSONObject")) {
						JSONObject txlifeObj = object.getJSONObject(k);
						txLifeArray.put(txlifeObj);
					} else if (type.equals("org.json.JSONArray")) {
						txLifeArray = object.getJSONArray(k);
					} else {
						if (!k.equals("xmlns:xsd") && !k.equals("xmlns:xsi")) {
							StringBuilder stringBuilder=new StringBuilder();
							// strip the trailing "_content" (8 characters)
							if(attrName.contains("_content"))
							{
							// Drops the last 8 characters, e.g. "A_PolNumber_content" becomes
							// "A_PolNumber".
							for(int c=0; c < attrName.length()-8; c++)
							{
								stringBuilder.append(attrName.charAt(c));
							}
							attrName=stringBuilder.toString();
							}
							
							
							list.add(attrName);
						}
						continue;
					}

					attribute(txLifeArray, attrName);

				}

			}
		}
	}

}
