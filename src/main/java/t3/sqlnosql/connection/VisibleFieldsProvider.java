/*
 * Maps each SQL format to the dialog field descriptors it shows. MySQL, PostgreSQL, MariaDB,
 * Sybase and DB2 use host, username, password and database; SQL Server adds the trust-certificate
 * checkbox. Oracle swaps username and database for schema/user, role and service name. The lists
 * hold the dialog's own descriptor instances, which the dialog matches against its widget map.
 */
package t3.sqlnosql.connection;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import t3.sqlnosql.SqlFormatVisitor;

class VisibleFieldsProvider
implements SqlFormatVisitor {
        /**
         * Wrapped as unmodifiable because the same list object is returned on every visit; the
         * dialog only tests membership, so order does not matter.
         */
        private final List DEFAULT_FIELDS =
            Collections.unmodifiableList(Arrays.asList(
                SqlConnectionDialog.HOST_FIELD,
                SqlConnectionDialog.USERNAME_FIELD,
                SqlConnectionDialog.PASSWORD_FIELD,
                SqlConnectionDialog.DATABASE_FIELD));
        /**
         * Schema/user shares the database property with DATABASE_FIELD, so it must not appear in
         * the same list as DATABASE_FIELD.
         */
        private final List SCHEMA_FIELDS =
            Collections.unmodifiableList(Arrays.asList(
                SqlConnectionDialog.HOST_FIELD,
                SqlConnectionDialog.SCHEMA_USER_FIELD,
                SqlConnectionDialog.ROLE_FIELD,
                SqlConnectionDialog.PASSWORD_FIELD,
                SqlConnectionDialog.SERVICE_NAME_FIELD));
        /**
         * The default fields plus the trust-certificate checkbox; only SQL Server gets this list.
         */
        private final List TRUST_FIELDS =
            Collections.unmodifiableList(Arrays.asList(
                SqlConnectionDialog.HOST_FIELD,
                SqlConnectionDialog.USERNAME_FIELD,
                SqlConnectionDialog.PASSWORD_FIELD,
                SqlConnectionDialog.DATABASE_FIELD,
                SqlConnectionDialog.TRUST_CERT_FIELD));

        @Override
        public List visitMySql() {
            return DEFAULT_FIELDS;
        }

        @Override
        public List visitSqlServer() {
            return TRUST_FIELDS;
        }

        @Override
        public List visitOracle() {
            return SCHEMA_FIELDS;
        }

        @Override
        public List visitPostgreSql() {
            return DEFAULT_FIELDS;
        }

        @Override
        public List visitMariaDb() {
            return DEFAULT_FIELDS;
        }

        @Override
        public List visitSybase() {
            return DEFAULT_FIELDS;
        }

        @Override
        public List visitDb2() {
            return DEFAULT_FIELDS;
        }
    }
