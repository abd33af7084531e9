/*
 * DbUnit setup hooks that switch the database's referential_integrity setting off and on with raw
 * SQL over the wrapped JDBC connection. They also make SQL BOOLEAN columns map to DbUnit's BOOLEAN
 * data type.
 */
package unnamed;

import java.sql.Types;

import org.dbunit.database.DatabaseConfig;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.dataset.datatype.DataType;
import org.dbunit.dataset.datatype.DataTypeException;
import org.dbunit.dataset.datatype.DefaultDataTypeFactory;

public abstract class ReferentialIntegrityDbUnitSetup extends DbUnitOperation {
    public ReferentialIntegrityDbUnitSetup() {
        super();
    }


    @Override
    public void disableReferentialIntegrity(IDatabaseConnection connection) {
        // Any failure, including a checked SQLException, is rethrown wrapped in a
        // RuntimeException, so the hook needs no throws clause and the error still reaches the
        // caller.
        try {
            connection.getConnection().prepareStatement("set referential_integrity FALSE").execute();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void configureDataTypes(DatabaseConfig config) {
        // The base configuration runs first, then the data type factory property is replaced by
        // one that overrides only BOOLEAN.
        super.configureDataTypes(config);
        config.setProperty(DatabaseConfig.PROPERTY_DATATYPE_FACTORY, new DefaultDataTypeFactory() {
            @Override
            public DataType createDataType(int sqlType, String sqlTypeName)
                    throws DataTypeException {

                // Types.BOOLEAN maps straight to DataType.BOOLEAN; every other SQL type falls
                // through to DefaultDataTypeFactory's own mapping.
                if(sqlType == Types.BOOLEAN) {
                    return DataType.BOOLEAN;
                } else {
                    return super.createDataType(sqlType, sqlTypeName);
                }
            }
        });
    }



    @Override
    public void enableReferentialIntegrity(IDatabaseConnection connection) {
        try {
            connection.getConnection().prepareStatement("set referential_integrity TRUE").execute();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
