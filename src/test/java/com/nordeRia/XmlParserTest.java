/*
 * Runs xmlParser.main end to end against an in-memory H2 task database and a temporary folder.
 * Each test rebuilds the database from stubs/edm.sql, registers a task whose JSON config points at
 * the folder, writes XML files there and calls main with a task id, a number and a log level. It
 * then checks the CSV written beside each input, the .done renames and the status rows in
 * task_details.
 */
package com.nordeRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import au.com.bytecode.opencsv.CSVReader;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.h2.tools.RunScript;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlParserTest {
	static final String EXAMPLE = "insurer_AFR_202201010718181.xml";
	static final String POLICY = "TXLifeRequest_OLifE_Holding_Policy_";

	@TempDir
	Path dir;
	Connection db;

	@BeforeEach
	void seedTaskDatabase() throws Exception {
		// JsonToMapConveter reads edm.db.url on every call, so the URL is set as a system
		// property; DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, and
		// DROP ALL OBJECTS clears rows left by the previous test.
		System.setProperty("edm.db.url", "jdbc:h2:mem:edm;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE");
		db = DriverManager.getConnection(System.getProperty("edm.db.url"));
		db.createStatement().execute("DROP ALL OBJECTS");
		RunScript.execute(db, new FileReader("stubs/edm.sql"));
	}

	void task(int taskId) throws Exception {
		// A task with no row in bdi_tbl_34, like task 9 below, is expected to end as fail.
		PreparedStatement insert = db.prepareStatement("insert into bdi_tbl_34 values (?, ?)");
		insert.setInt(1, taskId);
		insert.setString(2, new JSONObject().put("bdi_attrib_1100", 1100).put("file_path", dir + "/").toString());
		insert.executeUpdate();
	}

	List<String> statuses(String where, Object value) throws Exception {
		// where is concatenated into the SQL, so callers pass only fixed column names; the value
		// itself is bound as a parameter.
		PreparedStatement query = db.prepareStatement("select status from task_details where " + where + " = ?");
		query.setObject(1, value);
		ResultSet rows = query.executeQuery();
		List<String> found = new ArrayList<>();
		while (rows.next()) {
			found.add(rows.getString(1));
		}
		return found;
	}

	List<String[]> csv(String name) throws Exception {
		try (CSVReader reader = new CSVReader(new FileReader(dir.resolve(name).toFile()))) {
			return reader.readAll();
		}
	}

	Set<String> fields(List<String[]> rows) {
		Set<String> fields = new HashSet<>();
		// Skips the header row and collects column 2, the Field_name of each data row.
		for (String[] row : rows.subList(1, rows.size())) {
			fields.add(row[2]);
		}
		return fields;
	}

	@Test
	void convertsEachFileOfTheTaskFolder() throws Exception {
		Files.copy(Paths.get("examples", EXAMPLE), dir.resolve(EXAMPLE));
		Files.writeString(dir.resolve("status_B_202202020000000.xml"), "<TXLife><TXLifeRequest><OLifE><Holding><Policy>"
				+ "<PolNumber>S-1</PolNumber><Status>Active</Status></Policy></Holding></OLifE></TXLifeRequest></TXLife>");
		task(7);

		// One run is expected to convert every XML file in the task folder, not just one.
		xmlParser.main(new String[] { "7", "1", "INFO" });

		// Each CSV takes the input's name with _7.csv, the task id, in place of .xml.
		List<String[]> rows = csv("insurer_AFR_202201010718181_7.csv");
		assertEquals(List.of("FeedDate", "File_name", "Field_name", "Field_value", "ID"), List.of(rows.get(0)));
		// Header plus 14 data rows; with rows 1 to 7 carrying POL1001 and the rest POL1002, each
		// policy in the example yields 7 field rows.
		assertEquals(15, rows.size());
		Set<String> seen = new HashSet<>();
		for (int i = 1; i < rows.size(); i++) {
			String[] row = rows.get(i);
			// The feed date is expected to equal the first eight digits, 20220101, of the
			// timestamp in the file name.
			assertEquals("2022-01-01", row[0]);
			assertEquals(EXAMPLE, row[1]);
			assertEquals(i <= 7 ? "POL1001" : "POL1002", row[4]);
			seen.add(row[2] + "=" + row[3] + "@" + row[4]);
		}
		assertTrue(seen.containsAll(List.of(POLICY + "PolNumber=POL1002@POL1002", POLICY + "LineOfBusiness=Life@POL1001",
				POLICY + "LineOfBusiness=Annuity@POL1002", "TXLifeRequest_OLifE_Party_FullName=Erik Lund@POL1002")));
		// Status appears only in the second file, so one file's fields must not leak into another
		// file's CSV within the same run.
		assertFalse(fields(rows).contains(POLICY + "Status"));
		assertEquals(Set.of(POLICY + "PolNumber", POLICY + "Status"), fields(csv("status_B_202202020000000_7.csv")));

		// Each processed input is renamed with a .done suffix, so the original name no longer
		// exists.
		assertTrue(Files.exists(dir.resolve(EXAMPLE + ".done")));
		assertTrue(Files.exists(dir.resolve("status_B_202202020000000.xml.done")));
		assertFalse(Files.exists(dir.resolve(EXAMPLE)));
		assertEquals(List.of("Success"), statuses("task_id", 7));
	}

	@Test
	void wrongArgumentsOrUnknownTaskAreRecordedAsFail() throws Exception {
		// Two arguments instead of three are rejected, and that fail row is found by its message.
		xmlParser.main(new String[] { "8", "1" });
		assertEquals(List.of("fail"), statuses("message", "Input Parameters not correct"));

		xmlParser.main(new String[] { "9", "1", "INFO" });
		assertEquals(List.of("fail"), statuses("task_id", 9));
	}

	@Test
	void eachRequestIsWrittenOnceWithAllItsValues() throws Exception {
		String closeRequest = "</Policy></Holding></OLifE></TXLifeRequest>";
		// The first request has no PolNumber, a repeated Rider and three Party entries; P2 occurs
		// twice, once with a tc attribute, to test duplicate policy numbers.
		Files.writeString(dir.resolve("requests_C_202203030000000.xml"), "<TXLife><TXLifeRequest><OLifE><Holding><Policy>"
				+ "<Status>A</Status><Rider>R1</Rider><Rider>R2</Rider></Policy></Holding><Party><Organization><DBA>Org</DBA>"
				+ "</Organization></Party><Party><Person><LastName>Berg</LastName></Person></Party><Party><Person>"
				+ "<FirstName>Anna</FirstName></Person></Party></OLifE></TXLifeRequest><TXLifeRequest><OLifE><Holding><Policy>"
				+ "<PolNumber tc=\"9\">P2</PolNumber><Status>B</Status>" + closeRequest + "<TXLifeRequest><OLifE><Holding><Policy>"
				+ "<PolNumber>P3</PolNumber><Status>C</Status>" + closeRequest + "<TXLifeRequest><OLifE><Holding><Policy>"
				+ "<PolNumber>P2</PolNumber><Status>D</Status>" + closeRequest + "</TXLife>");
		task(10);

		xmlParser.main(new String[] { "10", "1", "INFO" });

		List<String[]> rows = csv("requests_C_202203030000000_10.csv");
		Set<String> values = new HashSet<>();
		for (String[] row : rows.subList(1, rows.size())) {
			if (!row[3].isEmpty() && !row[2].endsWith("PolNumber")) {
				values.add(row[2].substring(row[2].lastIndexOf('_') + 1) + "=" + row[3] + "@" + row[4]);
			}
		}
		// Repeated Rider elements come out as one JSON array text, the request without a PolNumber
		// gets an empty ID, and both P2 requests keep their own Status, B and D, so duplicates are
		// not merged.
		assertEquals(Set.of("Status=A@", "Rider=[\"R1\",\"R2\"]@", "DBA=Org@", "LastName=Berg@", "FirstName=Anna@",
				"Status=B@P2", "Status=C@P3", "Status=D@P2"), values);
		// Each of the four requests yields seven rows, empty values included, giving 1 header plus
		// 28.
		assertEquals(1 + 4 * 7, rows.size());
		assertTrue(Files.exists(dir.resolve("requests_C_202203030000000.xml.done")));
		assertEquals(List.of("Success"), statuses("task_id", 10));
	}

	@Test
	void fileWithoutFeedDateFailsTheTaskAndIsKept() throws Exception {
		// The same content under a name without the timestamp makes the task fail, and the input
		// is left unrenamed.
		Files.copy(Paths.get("examples", EXAMPLE), dir.resolve("insurer_AFR.xml"));
		task(11);

		xmlParser.main(new String[] { "11", "1", "INFO" });

		assertTrue(Files.exists(dir.resolve("insurer_AFR.xml")));
		assertEquals(List.of("fail"), statuses("task_id", 11));
	}
}
