package app.tormeren.database;

import app.tormeren.models.SelectCubeModel;

/**
 * The tables of the local database, each with its name.
 */
public enum TableType {
	createCubeListTable(SelectCubeModel.TABLE_NAME);

	private final String tableName;

	TableType(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}
}
