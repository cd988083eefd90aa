/*
 * Runs the ingestion task. main takes a task id, attempt number and log level, reads the task's
 * JSON inputs through JsonToMapConveter, and hands every not-yet-done XML file in file_path to
 * ReadData. reName adds a .done suffix to each converted file, so a later run skips it. After all
 * files the task is reported as Success, or as fail with the message when any step throws.
 */
package com.nordeRia;

import com.edm.internal.JsonToMapConveter;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class xmlParser {
	private static final Logger logger = LoggerFactory.getLogger(xmlParser.class);
	private static final String service_nm = "xmlParser";
	
	private static final String service_no = "5197";
    /**
     * Passed to ReadData.data for every file; reassigning the parameters there leaves these fields
     * unchanged, so each file starts from an empty string.
     */
    static String line = "", xmlResult = "";

    private static int step_no = 0;
    private static Integer bdidbTableId = 0;
	private static String filePath ="";

	private static int taskId=0;

	public static void main(String[] args) throws SQLException, IOException {
		 
		
		try {
			
			
			// With another count the exception goes straight to the catch, and failure is reported
			// with taskId still 0.
			if (args.length != 3) {
				throw new Exception("Input Parameters not correct");
			}

			taskId = Integer.parseInt(args[0]);
			String attemptNo = args[1];
			String logLevel = args[2];

			System.out.println("taskId>>>>>>>>>>>>" + taskId);
			System.out.println("attemptNo>>>>>>>>>>>>" + attemptNo);
			System.out.println("logLevel>>>>>>>>>>>>" + logLevel);
			System.out.println("bdidbtable id 1 "+bdidbTableId);
			List<Map<String, Object>> result = JsonToMapConveter.getQueryResult(logger, logger, taskId,
					Integer.parseInt(attemptNo), step_no, "Getting args from bdiapp tasks",
					"select bdi_attrib_562 from bdi_tbl_34 where bdi_attrib_560 = " + taskId, null,
					5197);
			// Only the first result row is read; its JSON must hold bdi_attrib_1100 and file_path,
			// and file_path is joined directly to file names, so it needs a trailing separator.
			String inputs = result.get(0).get("bdi_attrib_562").toString();
			JSONObject obj = new JSONObject(inputs);
			System.out.println("Inputs = " + inputs);
			bdidbTableId = obj.getInt("bdi_attrib_1100");
			filePath=obj.getString("file_path");
			System.out.println("bdidbtable id "+bdidbTableId);


		File folder = new File(filePath);
		File[] listOfFiles = folder.listFiles();
		List<String> files = new ArrayList<>();

		for (int i = 0; i < listOfFiles.length; i++) {

			// Takes names containing "xml" anywhere and skips renamed ones; e.g. a.xml is taken,
			// a.xml.done is not.
			if (listOfFiles[i].isFile() && listOfFiles[i].getName().contains("xml")
					&& !listOfFiles[i].getName().contains(".done")) {
				files.add(listOfFiles[i].getName());
				System.out.println("File " + listOfFiles[i].getName());

			}
		}

		for (String file : files) {

			// The first file that throws stops the remaining ones.
			ReadData.data(filePath, file, line, xmlResult, logger, bdidbTableId,taskId);

		}


	JsonToMapConveter.updateTaskDetails(logger, "Success", taskId, "Ingestion", null,
			5197);
	}
	catch (Exception e) {
		logger.error("Exception in XML Parser:{}", e.getLocalizedMessage());

		System.out.println(e.getMessage());
		e.getStackTrace();
		JsonToMapConveter.updateTaskDetails(logger, "fail", taskId, "Ingestion",
				e.getMessage(),
				5197);
	}

	}

	

	public static void reName(String path, String fileName1) throws JsonProcessingException {

		File file = new File(path + fileName1);
		File rename = new File(path + fileName1 + ".done");

		// On failure the task is reported failed and the process exits with status 1, so no later
		// file runs and no Success is reported.
		boolean flag = file.renameTo(rename);
		if (flag) {
			System.out.println("File Successfully Rename");
		} else {
			System.out.println("Operation Failed");

			JsonToMapConveter.updateTaskDetails(logger, "fail", taskId, "Ingestion",
					"Operation Failed" ,
					5197);
			System.exit(1);
		}
	}
}
