package androidx.datastore.core

import unnamed.DataUpdater

internal class DataMigrationInitializer<T> {
    companion object {
        // Runs the migrations inside a single update, then every collected clean-up.
        // All clean-ups run; the first failure is thrown at the end with the others suppressed.
        suspend fun <T> runMigrations(
            migrations: List<DataMigration<T>>,
            api: DataUpdater<T>
        ) {
            // Clean-ups are only collected here and run after updateData returns, so a failing
            // migration or update leaves every clean-up unrun.
            val cleanUps = mutableListOf<suspend () -> Unit>()

            api.updateData { startingData ->
                var data = startingData
                for (migration in migrations) {
                    // Each migration is checked against the output of the ones before it. A
                    // skipped migration adds no clean-up.
                    if (migration.shouldMigrate(data)) {
                        cleanUps.add { migration.cleanUp() }
                        data = migration.migrate(data)
                    }
                }
                data
            }

            var cleanUpFailure: Throwable? = null

            cleanUps.forEach {
                try {
                    it()
                } catch (ex: Throwable) {
                    if (cleanUpFailure == null) {
                        cleanUpFailure = ex
                    } else {
                        cleanUpFailure!!.addSuppressed(ex)
                    }
                }
            }

            cleanUpFailure?.let { throw it }
        }
    }
}
