/*
 * Converts one XML file into a CSV of field rows. It reads the file into one string, converts it
 * with org.json XML and collects the OLifE key paths through AllAttribute. Then, for each
 * TXLifeRequest, it writes a PolNumber row and one row per path, each carrying that PolNumber as
 * ID. Each request is removed once its rows are written. At the end the CSV is closed and the
 * source file renamed with a .done suffix.
 */
package com.nordeRia;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;

public class ReadData {
	public static void data(String filePath, String fileName, String line, String xmlResult, Logger logger,
			Integer bdidbTableId, int taskId) throws Exception {

		String path = filePath + fileName;
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>path" + path);

		BufferedReader br = new BufferedReader(new FileReader(path));
		// Lines are joined with no separator, so line breaks inside text content disappear.
		while ((line = br.readLine()) != null) {
			xmlResult = xmlResult + line;

		}
		br.close();

		JSONObject xmlJSONObj = XML.toJSONObject(xmlResult);

		JSONArray txLifeArray = new JSONArray();

		// A lone TXLife object is wrapped into a one-element array; with no TXLife key the array
		// stays empty and only the header gets written.
		if (xmlJSONObj.has("TXLife")) {
			Object type = xmlJSONObj.get("TXLife").getClass().getName();
			if (type.equals("org.json.JSONObject")) {
				JSONObject txlifeObj = xmlJSONObj.getJSONObject("TXLife");
				txLifeArray.put(txlifeObj);
			} else if (type.equals("org.json.JSONArray")) {
				txLifeArray = xmlJSONObj.getJSONArray("TXLife");
			}
		}

		String nameParts[] = fileName.split("_");

		// feed date (yyyy-MM-dd) from the first 8 characters of the last name part
		StringBuilder feedDate = new StringBuilder();
		// Inserts dashes after the fourth and sixth characters; e.g. a last part beginning
		// 12345678 gives 1234-56-78. A last part shorter than eight characters throws.
		for (int m = 0; m < 8; m++) {

			if (m == 4 || m == 6) {
				feedDate.append("-");
			}
			feedDate.append(nameParts[nameParts.length - 1].charAt(m));
		}

		String s2 = fileName;

		StringBuilder csvNameBuilder = new StringBuilder();

		// The task id goes before the last extension, which becomes csv; e.g. a.b.xml with task 7
		// gives a.b_7.csv. A name without a dot is used as is.
		if (fileName.contains(".")) {

			String s[] = fileName.split("\\.");

			for (int i = 0; i < s.length - 1; i++) {
				csvNameBuilder.append(s[i]);

				if (i == s.length - 2) {
					csvNameBuilder.append("_" + taskId);
				}

				csvNameBuilder.append(".");

			}

			csvNameBuilder.append("csv");

			s2 = csvNameBuilder.toString();
		}

		CreateCsv.writeheading(filePath + s2, taskId);

		System.out.println("&&&&&&&&&" + txLifeArray.length());

		// list and olifePaths are static and shared between files, so both are cleared before
		// collecting this file's paths.
		AllAttribute.list.clear();
		AllAttribute.olifePaths.clear();

		AllAttribute.getAttribute(txLifeArray);
		
		List<String> attributes = AllAttribute.olifePaths;
		
		int len=ParseingValue.getLeangth(txLifeArray);
		
		
		// len is fixed before the loop while deletejson shrinks the array, so each pass reads
		// whichever request is now first.
		for(int j=0;j<len;j++) {
			ParseingValue.currentLength = 0;
			ParseingValue.foundValue = null;
			ParseingValue.id = null;

			String k = "TXLifeRequest_OLifE_Holding_Policy_PolNumber";

			String s1[] = k.split("_");

			ParseingValue.value(txLifeArray, s1.length, s1);

			// The PolNumber is both this row's value and the ID of every row of the request.
			Object polNumber = ParseingValue.foundValue;
			CreateCsv.writedata1(feedDate.toString(), fileName, k, String.valueOf(polNumber), String.valueOf(polNumber));

			// iterate list

			for (String i : attributes) {
				
				String s[] = i.split("_");


				ParseingValue.currentLength = 0;
				ParseingValue.foundValue = null;
				ParseingValue.id = null;

				ParseingValue.value(txLifeArray, s.length, s);
				Object o = ParseingValue.foundValue;
				CreateCsv.writedata1(feedDate.toString(), fileName, i, String.valueOf(o), String.valueOf(polNumber));

			}

			
			// Matches on the PolNumber just written, so the next pass starts on the following
			// request.
			ParseingValue.deletejson(txLifeArray,polNumber);
		}
		
		CreateCsv.writer.close();

		System.out.println(">>>>>>>>>>>>>sucess");
		// Runs only after the writer is closed; a failed rename exits the process inside reName.
		xmlParser.reName(filePath, fileName);
	}

}
