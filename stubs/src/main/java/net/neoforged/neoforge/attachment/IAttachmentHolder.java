// Stand-in for NeoForge's IAttachmentHolder: data attached to an object by attachment type.
package net.neoforged.neoforge.attachment;

public interface IAttachmentHolder {
    <T> T getData(AttachmentType<T> type);

    <T> T setData(AttachmentType<T> type, T data);

    boolean hasData(AttachmentType<?> type);
}
