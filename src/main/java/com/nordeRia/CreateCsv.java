/*
 * Writes one CSV per input file through a single shared static CSVWriter. writeheading opens the
 * writer on the given path and writes the five-column header, and each writedata1 call then
 * appends one row to that same writer. writeheading must therefore run before any writedata1 for a
 * file, and the caller closes writer after its last row.
 */
package com.nordeRia;

import au.com.bytecode.opencsv.CSVWriter;

import com.edm.internal.JsonToMapConveter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateCsv {

	/**
	 * Shared by both methods and replaced on every writeheading call; it stays null until the
	 * first one.
	 */
	protected static CSVWriter writer = null;
	private static final Logger logger = LoggerFactory.getLogger(xmlParser.class);

	public static void writeheading(String filePath, int taskId) throws Exception {
		File file = new File(filePath);
		 // Provide CSV file path here
		try {
			FileWriter outputfile = new FileWriter(file);

			writer = new CSVWriter(outputfile);

			String[] header = { "FeedDate", "File_name", "Field_name", "Field_value", "ID" };
			writer.writeNext(header);
			
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			throw new Exception(e.getMessage());

		}

	}

	public static void writedata1(String feedDate, String fileName, String key, String value, String id)
			throws Exception {
		try

		{
			// The literal text "null", which String.valueOf gives for a missing value, becomes an
			// empty cell; e.g. a request with no PolNumber gets "" in both the value and ID
			// columns.
			if (key.equals("null"))
				key = "";

			if (value.equals("null"))
				value = "";

			if (id.equals("null"))
				id = "";

			// array of strings
			String data1[] = { feedDate, fileName, key, value, id };
			writer.writeNext(data1);
		} catch (Exception e) {
			JsonToMapConveter.updateTaskDetails(logger, "fail", 0, "Ingestion",
					e.getMessage(),
					5197);
			System.out.println(e.getMessage());
			e.printStackTrace();
			throw new Exception(e.getMessage());

		}

	}
}
