-- Example layout: group G1 with floor 1 and floor 2 joined by lifter L1, two robots. On floor 1 the
-- longer way round X9Y12Z1 bypasses X10Y12Z1, and X12Y14Z1 is an exit beside the lifter (mode
-- "wait" closes the paths from lifter nodes to X6...Z1 and X12...Z1 exits).
-- Node types: 0 NORMAL, 1 STORE, 2 ENTRY (lifter entry), 3 CHARGE.
DELETE FROM tb_group_info; DELETE FROM tb_node_info; DELETE FROM tb_path_info;
DELETE FROM tb_lifter_info; DELETE FROM tb_robot_info; DELETE FROM tb_config_params; DELETE FROM tb_robot_task;

INSERT INTO tb_group_info (id, group_no, group_name, group_desc, enable) VALUES (UUID(), 1, 'G1', 'example', 1);

INSERT INTO tb_node_info (id, group_no, node_name, node_cox, node_coy, node_coz, node_type, enable) VALUES
 (UUID(), 1, 'X10Y10Z1', 10, 10, 1, 0, 1),
 (UUID(), 1, 'X10Y11Z1', 10, 11, 1, 0, 1),
 (UUID(), 1, 'X10Y12Z1', 10, 12, 1, 0, 1),
 (UUID(), 1, 'X10Y13Z1', 10, 13, 1, 0, 1),
 (UUID(), 1, 'X11Y12Z1', 11, 12, 1, 1, 1),
 (UUID(), 1, 'X9Y12Z1', 9, 12, 1, 0, 1),
 (UUID(), 1, 'X10Y14Z1', 10, 14, 1, 2, 1),
 (UUID(), 1, 'X12Y14Z1', 12, 14, 1, 0, 1),
 (UUID(), 1, 'X10Y14Z2', 10, 14, 2, 2, 1),
 (UUID(), 1, 'X10Y13Z2', 10, 13, 2, 0, 1),
 (UUID(), 1, 'X11Y13Z2', 11, 13, 2, 1, 1);

-- Paths run both ways; a path's name is its start and end node.
CREATE TEMPORARY TABLE tmp_edge (a VARCHAR(20), b VARCHAR(20), d INT);
INSERT INTO tmp_edge VALUES
 ('X10Y10Z1', 'X10Y11Z1', 100), ('X10Y11Z1', 'X10Y12Z1', 100), ('X10Y12Z1', 'X10Y13Z1', 100),
 ('X10Y13Z1', 'X10Y14Z1', 100), ('X10Y12Z1', 'X11Y12Z1', 100), ('X10Y11Z1', 'X9Y12Z1', 300),
 ('X9Y12Z1', 'X10Y13Z1', 300), ('X10Y14Z1', 'X12Y14Z1', 100), ('X10Y14Z1', 'X10Y14Z2', 100), ('X10Y14Z2', 'X10Y13Z2', 100),
 ('X10Y13Z2', 'X11Y13Z2', 100);
INSERT INTO tb_path_info (id, path_name, group_no, start_node_name, end_node_name, path_len, dist, enable)
 SELECT UUID(), CONCAT(a, '-', b), 1, a, b, d, d, 1 FROM tmp_edge;
INSERT INTO tb_path_info (id, path_name, group_no, start_node_name, end_node_name, path_len, dist, enable)
 SELECT UUID(), CONCAT(b, '-', a), 1, b, a, d, d, 1 FROM tmp_edge;
DROP TEMPORARY TABLE tmp_edge;

-- lifter_url lists the lifter's entry node on each floor, floor 1 first.
INSERT INTO tb_lifter_info (id, lifter_no, lifter_name, lifter_url, lifter_type, idle_threshold, lifter_enabled) VALUES
 (UUID(), 1, 'L1', 'X10Y14Z1-X10Y14Z2', 1, 3600000, 1);

-- robot_url lists the robot's avoid points.
INSERT INTO tb_robot_info (id, robot_no, robot_name, robot_url, robot_type, robot_enabled) VALUES
 (UUID(), 1, 'R1', 'X10Y10Z1', 1, 1),
 (UUID(), 2, 'R2', 'X10Y11Z1', 1, 1);

INSERT INTO tb_config_params (id, param_name, param_value, group_no, group_name) VALUES
 (UUID(), 'runMode', 'normal', 1, 'G1');
