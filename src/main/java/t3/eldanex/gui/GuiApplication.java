/*
 * A single application-wide instance whose Services hold one QueryRunner, created eagerly with the
 * class and shared by every caller of getQueryRunner.
 */
package t3.eldanex.gui;

import t3.utils.docsview.QueryRunner;

/**
 * The services the program's screens share.
 */
public class GuiApplication {

    private static final GuiApplication INSTANCE = new GuiApplication();

    private final Services services = new Services();

    public static GuiApplication getInstance() {
        return INSTANCE;
    }

    public Services getServices() {
        return services;
    }

    public static class Services {

        private final QueryRunner queryRunner = new QueryRunner();

        public QueryRunner getQueryRunner() {
            return queryRunner;
        }
    }
}
