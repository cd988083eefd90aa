/*
 * Stand-in for the ingestion platform's internal library, which no registry serves. It holds only
 * the two members this program calls, and works on the task database whose JDBC URL is the system
 * property edm.db.url (an H2 database here, made by stubs/edm.sql; the URL needs
 * DATABASE_TO_LOWER=TRUE so column labels come back lower-case).
 */
package com.edm.internal;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class JsonToMapConveter {

	/**
	 * Runs sql with params as its parameter values (null for none) and returns each row as a map
	 * from column label to value.
	 */
	public static List<Map<String, Object>> getQueryResult(Logger logger, Logger fileLogger, int taskId,
			int attemptNo, int stepNo, String stepName, String sql, Object[] params, int serviceNo)
			throws SQLException {
		logger.info("task {} attempt {} step {}: {}", taskId, attemptNo, stepNo, stepName);
		List<Map<String, Object>> rows = new ArrayList<>();
		try (Connection connection = DriverManager.getConnection(System.getProperty("edm.db.url"));
				PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; params != null && i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			try (ResultSet resultSet = statement.executeQuery()) {
				ResultSetMetaData metaData = resultSet.getMetaData();
				while (resultSet.next()) {
					Map<String, Object> row = new LinkedHashMap<>();
					for (int c = 1; c <= metaData.getColumnCount(); c++) {
						row.put(metaData.getColumnLabel(c), resultSet.getObject(c));
					}
					rows.add(row);
				}
			}
		}
		return rows;
	}

	/** Records the task's status in task_details and logs it. */
	public static void updateTaskDetails(Logger logger, String status, int taskId, String stage, String message,
			int serviceNo) {
		logger.info("task {} {} at {}: {} (service {})", taskId, status, stage, message, serviceNo);
		try (Connection connection = DriverManager.getConnection(System.getProperty("edm.db.url"));
				PreparedStatement statement = connection.prepareStatement(
						"insert into task_details (task_id, status, stage, message, service_no) values (?, ?, ?, ?, ?)")) {
			statement.setInt(1, taskId);
			statement.setString(2, status);
			statement.setString(3, stage);
			statement.setString(4, message);
			statement.setInt(5, serviceNo);
			statement.executeUpdate();
		} catch (SQLException e) {
			throw new IllegalStateException("Cannot record task " + taskId, e);
		}
	}
}
