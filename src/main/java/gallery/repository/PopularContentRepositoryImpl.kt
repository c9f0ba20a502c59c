package gallery.repository

import concurrency.AppDispatchers
import popular.PopularContentRepository
import gallery.data.source.PopularContentDataSource
import kotlinx.coroutines.withContext
import paging.CollectionItemsPage
import revive.app.feature.gallery.data.model.PopularContent

/**
 * Implementación concreta del repositorio de contenido popular.
 *
 * Responsabilidades:
 * - Delegar la obtención de datos al [PopularContentDataSource].
 * - Ejecutar la llamada en el dispatcher correspondiente.
 * - Capturar errores y encapsularlos en un [Result].
 *
 * @property popularContentDataSource Fuente de datos que obtiene el contenido.
 * @property dispatchers Proveedor de dispatchers de corrutinas,
 * utilizado para ejecutar operaciones en hilos apropiados.
 */
class PopularContentRepositoryImpl(
    private val popularContentDataSource: PopularContentDataSource,
    private val dispatchers: AppDispatchers
) : PopularContentRepository {

    /**
     * Carga una página de contenido popular.
     *
     * El resultado se envuelve en [Result] para que el llamador pueda
     * manejar tanto los datos exitosos como las excepciones capturadas.
     *
     * @param pageSize número de elementos de la página a recuperar
     * @param cursor cursor de la página siguiente, o null para la primera
     * @return [Result.success] con un [CollectionItemsPage] de [PopularContent]
     * si la llamada es exitosa, o [Result.failure] con la excepción
     * si ocurrió algún error
     */
    override suspend fun getPopularContent(pageSize: Int, cursor: String?): Result<CollectionItemsPage<PopularContent>> =
        withContext(dispatchers.io) {
            // Any exception thrown by the data source is returned as Result.failure instead of
            // reaching the caller. The call runs on the IO dispatcher, so callers need not switch
            // threads themselves.
            runCatching { popularContentDataSource.getPopularContent(pageSize, cursor) }
        }
}
