/*
 * Answers the app's gRPC calls from the loaded Content: layout sections and collections, motion
 * lookup and word search, and featured images, each built into wire messages by Messages with
 * media URLs from mediaUrl. Paged answers go through page, whose cursor is a decimal offset into
 * the full list, and each call goes through reply, which turns a thrown StatusRuntimeException
 * into the call's error. The Caller interceptor puts the Security-1 header's value into the call
 * context, where ProfileService reads it to erase that caller's uploads. SecurityService returns
 * the public key of the key pair it is given as PEM-style text.
 */
package backend.stub

import app.proto.EffectType
import com.google.protobuf.ByteString
import com.google.protobuf.Timestamp
import feed.v1.FeedApi
import feed.v1.FeedServiceGrpc
import feed.v2.Layout
import feed.v2.LayoutServiceGrpc
import feed.v2.Models.AudienceType
import feed.v2.Models.Collection
import feed.v2.Models.CollectionCover
import feed.v2.Models.CollectionItem
import feed.v2.Models.Section
import io.grpc.Context
import io.grpc.Contexts
import io.grpc.Metadata
import io.grpc.ServerCall
import io.grpc.ServerCallHandler
import io.grpc.ServerInterceptor
import io.grpc.Status
import io.grpc.stub.StreamObserver
import media.v1.Models
import profile.v1.ProfileServiceGrpc
import security.v1.SecurityServiceGrpc
import java.security.KeyPair
import java.util.Base64

/** The page size when a request names none. */
private const val DEFAULT_LIMIT = 20

/**
 * The page of [items] that [cursor] (an offset as UTF-8 digits; empty for the first page) and
 * [limit] ask for, with the cursor of the next page (empty after the last one).
 */
internal fun <T> page(items: List<T>, cursor: ByteString, limit: Int): Pair<List<T>, ByteString> {
    val from = if (cursor.isEmpty) 0 else cursor.toStringUtf8().toIntOrNull()?.takeIf { it in 0..items.size }
        ?: throw Status.INVALID_ARGUMENT.withDescription("bad cursor").asRuntimeException()
    val to = minOf(items.size, from + if (limit > 0) limit else DEFAULT_LIMIT)
    val next = if (to < items.size) ByteString.copyFromUtf8(to.toString()) else ByteString.EMPTY
    return items.subList(from, to) to next
}

/** Answers a unary call with [answer]'s result, or with the status it throws. */
private fun <T> StreamObserver<T>.reply(answer: () -> T) {
    val result = try {
        answer()
    } catch (e: io.grpc.StatusRuntimeException) {
        return onError(e)
    }
    onNext(result)
    onCompleted()
}

/** Builds the wire messages from [content], with media at [mediaUrl]. */
internal class Messages(private val content: Content, private val mediaUrl: (String) -> String) {
    fun motion(m: MotionData): Models.Motion = Models.Motion.newBuilder()
        .setId(m.id)
        .setVideoId(m.videoId)
        .setTitle(m.title)
        .setSubTitle(m.subTitle)
        .setWebpUrl(mediaUrl(m.preview))
        .setMp4Url(mediaUrl(m.video))
        .addAllPersons(m.persons.map { Models.Person.newBuilder().setPersonId(it.id).setPreviewUrl(mediaUrl(it.preview)).build() })
        .setAudience(Models.AudienceType.valueOf("AUDIENCE_TYPE_${m.audience}"))
        .setPublishedAt(Timestamp.newBuilder().setSeconds(m.publishedAtSeconds))
        .setStatistics(Models.Statistics.newBuilder().setSwapCount(m.swapCount))
        .setEffect(if (m.halloween) EffectType.MOTION_EFFECT_HALLOWEEN else EffectType.MOTION_EFFECT_UNSPECIFIED)
        .build()

    fun audience(name: String): AudienceType = AudienceType.valueOf("AUDIENCE_TYPE_$name")

    /** A collection's items: the covers of the collections it points at, then its motions. */
    fun items(c: CollectionData): List<CollectionItem> =
        c.coverIds.mapNotNull(content::collection).map { cover ->
            CollectionItem.newBuilder().setCollectionCover(
                CollectionCover.newBuilder().setId(cover.id).setTitle(cover.title).setSubTitle(cover.subTitle)
                    .setPreviewUrl(mediaUrl(cover.preview)).setAudience(audience(cover.audience))
            ).build()
        } + c.motionIds.mapNotNull(content::motion).map { CollectionItem.newBuilder().setMotion(motion(it)).build() }
}

internal class LayoutService(private val content: Content, private val messages: Messages) :
    LayoutServiceGrpc.LayoutServiceImplBase() {

    override fun getMainLayout(request: Layout.GetMainLayoutRequest, observer: StreamObserver<Layout.GetMainLayoutResponse>) =
        observer.reply {
            val ids = content.layouts[request.bucket]
                ?: throw Status.NOT_FOUND.withDescription("no layout for bucket ${request.bucket}").asRuntimeException()
            Layout.GetMainLayoutResponse.newBuilder().addAllSections(ids.mapNotNull(content::collection).map { c ->
                val (items, next) = page(messages.items(c), ByteString.EMPTY, DEFAULT_LIMIT)
                Section.newBuilder().setAudience(messages.audience(c.audience)).setCollection(
                    Collection.newBuilder().setId(c.id).setTitle(c.title).addAllItems(items).setCursor(next)
                        .setWithSeeAll(c.withSeeAll)
                ).build()
            }).build()
        }

    override fun getLayoutCollection(
        request: Layout.GetLayoutCollectionRequest,
        observer: StreamObserver<Layout.GetLayoutCollectionResponse>,
    ) = observer.reply {
        val c = content.collection(request.id)
            ?: throw Status.NOT_FOUND.withDescription("no collection ${request.id}").asRuntimeException()
        val (items, next) = page(messages.items(c), request.cursor, request.limit)
        Layout.GetLayoutCollectionResponse.newBuilder().setTitle(c.title).addAllItems(items).setCursor(next)
            .setAudienceType(messages.audience(c.audience)).build()
    }
}

internal class FeedService(private val content: Content, private val messages: Messages, private val mediaUrl: (String) -> String) :
    FeedServiceGrpc.FeedServiceImplBase() {

    override fun getMotion(request: FeedApi.GetMotionRequest, observer: StreamObserver<FeedApi.GetMotionResponse>) =
        observer.reply {
            if (request.id == 0L && request.videoId.isEmpty()) {
                throw Status.INVALID_ARGUMENT.withDescription("neither id nor video id").asRuntimeException()
            }
            val motion = content.motions.firstOrNull {
                (request.id == 0L || it.id == request.id) && (request.videoId.isEmpty() || it.videoId == request.videoId)
            } ?: throw Status.NOT_FOUND.withDescription("no such motion").asRuntimeException()
            FeedApi.GetMotionResponse.newBuilder().setMotion(messages.motion(motion)).build()
        }

    /** Motions whose title, subtitle or a person's id holds every word of the query, any case. */
    override fun searchMotions(request: FeedApi.SearchMotionsRequest, observer: StreamObserver<FeedApi.SearchMotionsResponse>) =
        observer.reply {
            val words = request.query.lowercase().split(' ').filter { it.isNotBlank() }
            val found = content.motions.filter { m ->
                val text = (listOf(m.title, m.subTitle) + m.persons.map { it.id }).joinToString(" ").lowercase()
                words.isNotEmpty() && words.all { it in text }
            }
            val (motions, next) = page(found, request.cursor, request.limit)
            FeedApi.SearchMotionsResponse.newBuilder().addAllMotions(motions.map(messages::motion)).setCursorNext(next).build()
        }

    override fun getLipSyncFeatured(
        request: FeedApi.GetLipSyncFeaturedRequest,
        observer: StreamObserver<FeedApi.GetLipSyncFeaturedResponse>,
    ) = observer.reply {
        val images = if (request.itemType == FeedApi.LipSyncFeaturedType.LYP_SYNC_FEATURED_TYPE_IMAGE) content.featuredImages else emptyList()
        val (shown, next) = page(images, request.cursor, request.limit)
        FeedApi.GetLipSyncFeaturedResponse.newBuilder().addAllContent(shown.map { i ->
            FeedApi.LipSyncFeaturedContent.newBuilder().setImage(
                Models.Image.newBuilder().setId(i.id).setImageId(i.imageId).setImageUrl(mediaUrl(i.image))
                    .setWidth(i.width).setHeight(i.height)
            ).build()
        }).setCursorNext(next).build()
    }
}

/** The caller's token from the Security-1 header, for the services that act on the caller's data. */
internal object Caller : ServerInterceptor {
    val TOKEN: Context.Key<String> = Context.key("caller")
    private val HEADER = Metadata.Key.of("Security-1", Metadata.ASCII_STRING_MARSHALLER)

    override fun <Req, Resp> interceptCall(
        call: ServerCall<Req, Resp>,
        headers: Metadata,
        next: ServerCallHandler<Req, Resp>,
    ): ServerCall.Listener<Req> =
        Contexts.interceptCall(Context.current().withValue(TOKEN, headers.get(HEADER).orEmpty()), call, headers, next)
}

internal class ProfileService(private val uploads: Uploads) : ProfileServiceGrpc.ProfileServiceImplBase() {
    override fun removePersonalData(
        request: profile.v1.Service.RemovePersonalDataRequest,
        observer: StreamObserver<profile.v1.Service.RemovePersonalDataResponse>,
    ) = observer.reply {
        val caller = Caller.TOKEN.get()
        if (caller.isNullOrEmpty()) throw Status.UNAUTHENTICATED.withDescription("no Security-1 header").asRuntimeException()
        uploads.eraseOwner(caller)
        profile.v1.Service.RemovePersonalDataResponse.getDefaultInstance()
    }
}

/**
 * The public key as PEM-like text: a header line, the Base64 of the X.509 key split over two
 * lines, and a footer line.
 */
internal class SecurityService(keys: KeyPair) : SecurityServiceGrpc.SecurityServiceImplBase() {
    private val pem: String = Base64.getEncoder().encodeToString(keys.public.encoded).let { b64 ->
        val half = (b64.length + 1) / 2
        "-----BEGIN PUBLIC KEY-----\n${b64.take(half)}\n${b64.drop(half)}\n-----END PUBLIC KEY-----\n"
    }

    override fun getPublicKey(
        request: security.v1.Service.GetPublicKeyRequest,
        observer: StreamObserver<security.v1.Service.GetPublicKeyResponse>,
    ) = observer.reply {
        security.v1.Service.GetPublicKeyResponse.newBuilder().setPublicKey(ByteString.copyFromUtf8(pem)).build()
    }
}
