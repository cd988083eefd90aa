-- Task database of the stand-in for the platform's internal library (see README).
-- bdi_attrib_560 is the task id, bdi_attrib_562 the task's input JSON.
CREATE TABLE bdi_tbl_34 (bdi_attrib_560 INT PRIMARY KEY, bdi_attrib_562 VARCHAR(4000));
CREATE TABLE task_details (task_id INT, status VARCHAR(20), stage VARCHAR(50), message VARCHAR(4000), service_no INT);
INSERT INTO bdi_tbl_34 VALUES (1, '{"bdi_attrib_1100": 1100, "file_path": "target/work/"}');
