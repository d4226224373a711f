/*
 * Builds a short connection title for each SQL format by visiting the format. Most formats give
 * "username @ host" from the first host entry, while Oracle puts the service name in place of the
 * username. Each branch yields "" when there is no host to show.
 */
package t3.sqlnosql.connection;

import java.util.List;

import t3.sqlnosql.SqlFormatVisitor;
import t3.utils.connman.model.HostEntry;

class ConnectionTitleProvider
implements SqlFormatVisitor {
        final SqlConnectionInfo info;

        ConnectionTitleProvider(SqlConnectionInfo conn) {
            info = conn;
        }

        /**
         * With user "scott" and hosts [db1, db2] this gives "scott @ db1", because later hosts are
         * ignored; a null or empty host list gives "".
         */
        private String buildTitle() {
            List hosts = info.getHosts();
            if ((hosts == null) || hosts.isEmpty())
                return "";

            return String.format("%s @ %s", info.getUserName(),
                    ((HostEntry)hosts.get(0)).getHostName());
        }

        @Override
        public String visitMySql() {
            return buildTitle();
        }

        @Override
        public String visitSqlServer() {
            return this.buildTitle();
        }

        /**
         * Uses the service name instead of the username; like the others, "" when there are no hosts.
         */
        @Override
        public String visitOracle() {
            if (info.getHosts().isEmpty())
                return "";
            return String.format("%s @ %s", info.getServiceName(),
                    info.getHosts().get(0).getHostName());
        }

        @Override
        public String visitPostgreSql() {
            return this.buildTitle();
        }

        @Override
        public String visitMariaDb() {
            return this.buildTitle();
        }

        @Override
        public String visitSybase() {
            return this.buildTitle();
        }

        @Override
        public String visitDb2() {
            return this.buildTitle();
        }
    }
