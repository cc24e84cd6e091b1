package by.sylarel.data.tracking

import by.sylarel.data.DataRepository
import by.sylarel.data.tracking.remote.CarrierRemote
import by.sylarel.data.tracking.remote.TrackingRemote
import by.sylarel.domain.base.DataResult
import by.sylarel.domain.base.getOrNull
import by.sylarel.domain.purchase.PurchaseInteractor
import by.sylarel.domain.tracking.LimitedSubscriptionException
import by.sylarel.domain.tracking.TrackingInteractor
import by.sylarel.domain.tracking.entity.TrackingAddEntity
import by.sylarel.domain.tracking.entity.TrackingEntity
import by.sylarel.domain.tracking.status.TrackingStatus
import by.sylarel.domain.tracking.status.TrackingSubStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Класс работы с логикой слушки.
 *
 * @see TrackingInteractor
 */
class TrackingRepository: TrackingInteractor {

    /**
     * Кэш последних полученных отслеживаний.
     */
    private var trackingsCache: HashSet<TrackingEntity> = HashSet()

    /**
     * Датасорс.
     *
     * @see FirestoreTrackingDataSource
     */
    private val dataSource = FirestoreTrackingDataSource()

    /**
     * Репозиторий покупок.
     *
     * @see PurchaseInteractor
     */
    private val purchaseRepository = DataRepository.purchase

    /**
     * Получение отслеживаний.
     *
     * @return Поток данных со списка отслеживаний.
     * @see DataResult.Failure
     * @see DataResult.Success
     * @see TrackingEntity
     */
    override fun fetch(): Flow<DataResult<List<TrackingEntity>>> = flow {
        // The user id is resolved once per collection, before subscribing, and reused for every
        // emitted list.
        val userId = getUserId()
        dataSource.fetch(userId)
            .map { mapTrackingsDataResult(it, userId) }
            .collect { emit(it) }
    }

    /**
     * Добавление отслеживания.
     *
     * Перед тем как сохранить, делаем проверки на:
     * 1. Пользователь уже отслеживает?
     * 2. Если нет и это не награда за рекламу, то проверка на кол-во подписок.
     *
     * @param tracking Данные для сохранения.
     * @see TrackingAddEntity
     * @see DataResult.Failure
     * @see DataResult.Success
     * @see LimitedSubscriptionException
     */
    override suspend fun add(tracking: TrackingAddEntity, isRewardedAds: Boolean): DataResult<String> {
        // Пользователь уже отслеживает?
        trackingsCache.find { it.carrier.name == tracking.carrierName && it.number == tracking.trimSpacesInNumber().number }?.let {
            // An existing tracking with the same carrier name and number (compared without spaces, as
            // stored) returns its id instead of creating a duplicate. The cache is filled only by
            // fetch, so before fetch is collected this check never matches.
            return DataResult.success(it.id)
        }
        // The limit check runs after the duplicate check, so re-adding an existing tracking never
        // fails on the limit. A rewarded-ads addition skips the limit.
        if (!isRewardedAds && purchaseRepository.isLimitedSubscription()) {
            return DataResult.failure(LimitedSubscriptionException())
        }
        // Spaces are stripped before saving, e.g. "AB 123 45" becomes "AB12345". If loading
        // carriers fails, an empty carrier list is passed rather than aborting the add. getUserId
        // signs in again here.
        val id = dataSource.add(tracking.trimSpacesInNumber(), DataRepository.carrier.fetch().getOrNull().orEmpty().map { CarrierRemote.from(it) }, getUserId(), isRewardedAds)
        // The last-creation date and analytics are recorded only on success. Analytics receives
        // the number as entered, with spaces.
        if (id is DataResult.Success) {
            purchaseRepository.setLastTrackingCreatedDate()
            DataRepository.analytics.addTracking(tracking.number, tracking.carrierName, getUserId())
        }
        return id
    }

    /**
     * Пометить как доставленное.
     *
     * @param tracking Данные для сохранения.
     * @see TrackingEntity
     */
    override suspend fun markAsDelivered(tracking: TrackingEntity): Result<Unit> {
        // Only the status is overridden with the forced-delivered code. The other fields are sent
        // as they are in the entity.
        return TrackingRemote.from(tracking)
            .copy(status = TrackingStatus.deliveredForcibly.code)
            .let { dataSource.markAsDelivered(it) }
    }

    /**
     * Снять пометку "Как доставлено".
     *
     * @param tracking Данные для сохранения.
     * @see TrackingEntity
     */
    override suspend fun unMarkAsDelivered(tracking: TrackingEntity): Result<Unit> {
        val trackingOrigin = tracking.originInfo
        val trackingDestination = tracking.destinationInfo
        // The newest history entry is assumed to be first. Origin history wins over destination
        // history. Without any history the tracking reverts to transit. Status and subStatus are
        // resolved independently, so they can come from different sources.
        val status = trackingOrigin?.history?.firstOrNull()?.status?.code
            ?: trackingDestination?.history?.firstOrNull()?.status?.code
            ?: TrackingStatus.transit.code
        val subStatus = trackingOrigin?.history?.firstOrNull()?.subStatus?.code
            ?: trackingDestination?.history?.firstOrNull()?.subStatus?.code
            ?: TrackingSubStatus.transit001.code
        return TrackingRemote.from(tracking)
            .copy(status = status, subStatus = subStatus)
            .let { dataSource.unMarkAsDelivered(it) }
    }

    /**
     * Подписка на обновление данного отслеживания по идентификатору.
     *
     * @param id Идентификатор отслеживания.
     * @return Поток данных со статусом обновления отслеживания.
     * @see DataResult.Failure
     * @see DataResult.Success
     * @see TrackingEntity
     */
    override fun subscribeTrackingById(id: String): Flow<DataResult<TrackingEntity>> = flow {
        val userId = getUserId()
        dataSource.subscribeTrackingById(id)
            .map { mapTrackingDataResult(it, userId) }
            .collect { emit(it) }
    }

    /**
     * Удаление отслеживания по идентификатору отслеживания.
     *
     * @param id Идентификатор отслеживания.
     * @return Статус операции.
     * @see DataResult.Failure
     * @see DataResult.Success
     */
    override suspend fun remove(id: String): DataResult<Unit> {
        return dataSource.remove(id)
    }

    /**
     * Архивация отслеживания по идентификатору отслеживания.
     *
     * @param id Идентификатор отслеживания.
     * @return Статус операции.
     * @see DataResult.Failure
     * @see DataResult.Success
     */
    override suspend fun archive(id: String): DataResult<Unit> {
        return dataSource.archive(id)
    }

    /**
     * Разархивация отслеживания по идентификатору отслеживания.
     *
     * @param id Идентификатор отслеживания.
     * @return Статус операции.
     * @see DataResult.Failure
     * @see DataResult.Success
     */
    override suspend fun unarchive(id: String): DataResult<Unit> {
        return dataSource.unarchive(id)
    }

    /**
     * Транслейт [DataResult<TrackingRemote>] -> [DataResult<TrackingEntity>]
     *
     * @param result Результат с отслеживанием [TrackingRemote].
     * @param userId Идентификатор пользователя.
     * @return Искомое отслеживание.
     * @see DataResult.Failure
     * @see DataResult.Success
     * @see TrackingEntity
     * @see TrackingRemote
     */
    private fun mapTrackingDataResult(result: DataResult<TrackingRemote>, userId: String): DataResult<TrackingEntity> = when (result) {
        is DataResult.Failure -> DataResult.failure(result.e)
        is DataResult.Success -> DataResult.success(result.data.toEntity(userId))
    }

    /**
     * Получения User Id.
     *
     * @return User Id.
     * @see String
     */
    private suspend fun getUserId(): String {
        // Yields an empty string when sign-in fails or has no uid, and the calls still proceed
        // with it.
        return DataRepository.auth.signIn().getOrNull()?.uid.orEmpty()
    }

    /**
     * Транслейт [DataResult<List<TrackingRemote>>] -> [DataResult<List<TrackingEntity>>]
     *
     * Так же важно отметить, что нужно обновить наш кэш.
     *
     * @param list Список отслеживаний [TrackingRemote].
     * @param userId Идентификатор пользователя.
     * @return Искомый список отслеживаний, отсортированный по статусу и дате создания.
     * @see DataResult.Failure
     * @see DataResult.Success
     * @see TrackingEntity
     * @see TrackingRemote
     */
    private fun mapTrackingsDataResult(list: DataResult<List<TrackingRemote>>, userId: String): DataResult<List<TrackingEntity>> {
        return when(list) {
            is DataResult.Failure -> DataResult.failure(list.e)
            is DataResult.Success -> {
                // Sorting is by the position of the status in its enum declaration, then by
                // creation time ascending. Reordering that enum changes the list order.
                val trackings = list.data.map { it.toEntity(userId) }.sortedWith(compareBy({ it.status.ordinal }, { it.createdAt }))
                // Each successful emission replaces the whole cache, so removed trackings drop
                // out. subscribeTrackingById never updates it.
                this.trackingsCache = trackings.toHashSet()
                DataResult.success(trackings)
            }
        }
    }

    /**
     * Вынос функции для убирания пробелов в номере отслеживания.
     *
     * @receiver Данные для сохранения.
     * @see TrackingAddEntity
     */
    private fun TrackingAddEntity.trimSpacesInNumber(): TrackingAddEntity = copy(number = number.replace(" ", ""))

}
