package com.lorlevik.test.util;

import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.common.impl.WCTypeIdentifier;
import com.lorlevik.core.meta.type.admin.common.impl.TypeAdminHelper;
import com.lorlevik.core.meta.type.mgmt.common.TypeDefinitionNodeView;
import com.lorlevik.core.meta.type.mgmt.server.impl.TypeDomainHelper;
import com.lorlevik.core.meta.type.mgmt.server.impl.WTTypeDefinition;
import com.lorlevik.core.meta.type.mgmt.server.impl.association.AssociationConstraintTestDataHelper;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import wt.fc.ObjectReference;
import wt.inf.container.ContainerTestHelper;
import wt.vc.VCTestHelper;

/**
 * Loads test data files from the class path. A file is a {@code <data>} element holding, in the
 * order they are made:
 * <ul>
 * <li>{@code <organization name=".." domain=".."/>}: an organization and its org container;</li>
 * <li>{@code <type name=".." parent=".." instantiable="true|false"/>}: a soft type of the exchange
 * domain below its parent, a modeled class or a type loaded before it, named without its domain
 * (instantiable unless it says false); a type that exists is left as it is;</li>
 * <li>{@code <constraint type=".." link=".." host=".."/>}: an association constraint between
 * types named the same way; one that exists is left as it is.</li>
 * </ul>
 */
public final class LoadDataHelper {

    private LoadDataHelper() {
    }

    public static void loadFile(String path) throws Exception {
        InputStream in = LoadDataHelper.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new FileNotFoundException(path + " is not on the class path");
        }
        try (in) {
            Element data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            for (Node node = data.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element) {
                    load((Element) node);
                }
            }
        }
    }

    private static void load(Element element) throws Exception {
        switch (element.getTagName()) {
            case "organization":
                ContainerTestHelper.createOrgContainer(element.getAttribute("name"), element.getAttribute("domain"));
                break;
            case "type":
                if (type(element.getAttribute("name")) == null) {
                    TypeDefinitionNodeView node = new TypeDefinitionNodeView();
                    node.setParentID(node(element.getAttribute("parent")).getObjectID());
                    node.setName(element.getAttribute("name"));
                    node.setInstantiable(!"false".equals(element.getAttribute("instantiable")));
                    TypeAdminHelper.service.checkinTypeNode(TypeAdminHelper.service.createTypeNode(node, Locale.getDefault()),
                            Locale.getDefault());
                }
                break;
            case "constraint":
                AssociationConstraintTestDataHelper.createDefaultAssociationConstraintItem(identifier(element, "link"),
                        identifier(element, "type"), identifier(element, "host"));
                break;
            default:
                throw new IllegalArgumentException("Unknown test data <" + element.getTagName() + ">");
        }
    }

    private static TypeIdentifier identifier(Element element, String attribute) throws Exception {
        return new WCTypeIdentifier(((WTTypeDefinition) ObjectReference.newObjectReference(
                node(element.getAttribute(attribute).trim()).getObjectID()).getObject()).getTypename());
    }

    private static TypeDefinitionNodeView node(String name) throws Exception {
        TypeDefinitionNodeView node = type(name);
        if (node == null) {
            throw new IllegalArgumentException("No type " + name);
        }
        return node;
    }

    /** The latest type of that name: a modeled class, or a soft type of the exchange domain; null if none. */
    private static TypeDefinitionNodeView type(String name) throws Exception {
        for (String candidate : new String[] { name, TypeDomainHelper.getExchangeDomain() + "." + name }) {
            TypeDefinitionNodeView[] nodes = VCTestHelper.findTypeNodeByName(candidate, "=", true);
            if (nodes.length > 0) {
                return nodes[0];
            }
        }
        return null;
    }
}
